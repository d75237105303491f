// Stand-in for the unserved lifecycle-binding library the app calls (RxLife).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public class h_2 {
    /** Binds an answer to the owner: delivered on the main thread, dropped once it is destroyed. */
    public static <T> ObservableConverter<T, f_2<T>> c(LifecycleOwner owner) {
        return upstream -> new f_2<>(upstream, owner);
    }
}
