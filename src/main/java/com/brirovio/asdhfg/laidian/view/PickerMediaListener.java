/*
 * Callback that receives the list of MediaModel a picker returns.
 */
package com.brirovio.asdhfg.laidian.view;

import com.brirovio.asdhfg.laidian.entity.MediaModel;

import java.util.ArrayList;

public interface PickerMediaListener {
    void onPickerResult(ArrayList<MediaModel> list);
}
