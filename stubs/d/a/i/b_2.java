// Stand-in for RxJava 2's Schedulers under its shrunk name.
package d.a.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b_2 {
    private b_2() {
    }

    /** io */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
