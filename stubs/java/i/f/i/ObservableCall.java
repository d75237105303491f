// Stand-in for the unserved HTTP library the app calls (RxHttp): the answer of a request.
package i.f.i;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public class ObservableCall<T> {
    private final Observable<T> observable;

    ObservableCall(Observable<T> observable) {
        this.observable = observable;
    }

    /** Hands the answer to a converter, such as the lifecycle binding's. */
    public <R> R g(ObservableConverter<T, ? extends R> converter) {
        return converter.apply(observable);
    }
}
