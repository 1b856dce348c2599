// Stand-in for RxJava 2's Observable under its shrunk name: each member hands on to io.reactivex.Observable.
package d.a;

import d.a.b.c_2;
import d.a.d.a_2;
import d.a.d.e_2;
import d.a.d.f;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public class k<T> implements n<T> {
    private final Observable<T> source;

    public k(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** subscribe */
    public c_2 a(e_2<? super T> onNext, e_2<? super Throwable> onError) {
        return new c_2(source.subscribe(onNext, onError));
    }

    /** doOnError */
    public k<T> a(e_2<? super Throwable> onError) {
        return new k<>(source.doOnError(onError));
    }

    /** observeOn */
    public k<T> a(Scheduler scheduler) {
        return new k<>(source.observeOn(scheduler));
    }

    /** flatMap */
    public <R> k<R> b(f<? super T, ? extends n<? extends R>> mapper) {
        return new k<R>(source.flatMap(mapper));
    }

    /** doOnNext */
    public k<T> b(e_2<? super T> onNext) {
        return new k<>(source.doOnNext(onNext));
    }

    /** doFinally: also runs on dispose */
    public k<T> b(a_2 onFinally) {
        return new k<>(source.doFinally(onFinally));
    }

    /** subscribeOn */
    public k<T> b(Scheduler scheduler) {
        return new k<>(source.subscribeOn(scheduler));
    }

    /** unsubscribeOn */
    public k<T> c(Scheduler scheduler) {
        return new k<>(source.unsubscribeOn(scheduler));
    }
}
