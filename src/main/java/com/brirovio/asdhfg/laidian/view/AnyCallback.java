/*
 * Callback with one no-argument method, onBack.
 */
package com.brirovio.asdhfg.laidian.view;

public interface AnyCallback {
    void onBack();
}
