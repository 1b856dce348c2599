// Stand-in for RxJava 2's Function under its shrunk name.
package d.a.d;

import io.reactivex.functions.Function;

public interface f<T, R> extends Function<T, R> {
}
