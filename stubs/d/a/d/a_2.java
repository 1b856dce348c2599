// Stand-in for RxJava 2's Action under its shrunk name.
package d.a.d;

import io.reactivex.functions.Action;

public interface a_2 extends Action {
}
