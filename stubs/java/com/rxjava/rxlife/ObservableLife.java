// Stand-in for the unserved lifecycle-binding library the app calls (RxLife): a bound answer.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.owner = owner;
        Handler main = new Handler(Looper.getMainLooper());
        // Unlike RxLife's asOnMain, which only moves delivery to the main thread, this also
        // subscribes upstream on the io scheduler.
        this.upstream = upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.from(main::post))
                .doOnSubscribe(this::disposeOnDestroy);
    }

    private void disposeOnDestroy(Disposable disposable) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        });
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(observer);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return upstream.subscribe(onNext, onError);
    }
}
