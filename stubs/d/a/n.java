// Stand-in for RxJava 2's ObservableSource under its shrunk name; the work is RxJava's own.
package d.a;

import io.reactivex.ObservableSource;

public interface n<T> extends ObservableSource<T> {
}
