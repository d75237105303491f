/*
 * Plugs into the Activity Result API: it unpacks the list of MediaModel returned by the picker and
 * passes it to a PickerMediaListener.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brirovio.asdhfg.laidian.entity.MediaModel;
import com.brirovio.asdhfg.laidian.view.PickerMediaListener;

import java.util.ArrayList;

/**
 * Hands a confirmed pick to the caller's listener; a cancelled pick hands nothing.
 */
public class PickerResultCallback implements ActivityResultCallback<ActivityResult> {
    private final PickerMediaListener listener;

    public PickerResultCallback(PickerMediaListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // The cast is unchecked because the extra comes back as Serializable. The key
            // "pickerMedia" must match the one the picker sets.
            listener.onPickerResult((ArrayList<MediaModel>) result.getData().getSerializableExtra("pickerMedia"));
        }
    }
}
