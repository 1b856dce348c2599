// Stand-in for RxJava 2's Consumer under its shrunk name.
package d.a.d;

import io.reactivex.functions.Consumer;

public interface e_2<T> extends Consumer<T> {
}
