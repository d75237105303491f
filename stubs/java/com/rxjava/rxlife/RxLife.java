// Stand-in for the unserved lifecycle-binding library the app calls (RxLife).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public class RxLife {
    /** Binds an answer to the owner: delivered on the main thread, dropped once it is destroyed. */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
