/*
 * Callback that receives a list type and the id of the tapped view.
 */
package com.brirovio.app.laidian.data;

public interface ClickHandler {
    void onItemClick(int type, int viewId);
}
