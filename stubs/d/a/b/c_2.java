// Stand-in for RxJava 2's Disposable under its shrunk name; hands on to io.reactivex.disposables.Disposable.
package d.a.b;

import io.reactivex.disposables.Disposable;

public final class c_2 {
    private final Disposable disposable;

    public c_2(Disposable disposable) {
        this.disposable = disposable;
    }

    /** isDisposed */
    public boolean a() {
        return disposable.isDisposed();
    }

    /** dispose */
    public void b() {
        disposable.dispose();
    }
}
