/*
 * Single-selection list of text styles that shows either the strings as text or, in other display
 * modes, a sample drawn in the font asset each string names. convert marks the row at
 * selectedPosition as selected, and font rows read their Typeface on a new thread, then hand it to
 * the main thread.
 */
package com.brirovio.app.laidian.adapter;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;

import java.util.List;

public class TextStyleAdapter extends BaseSingleSelectAdapter<String, BaseViewHolder> {
    /**
     * 0 shows each string as text; any other value treats each string as a font asset path, with
     * row 0 using the default typeface.
     */
    private final int displayMode;

    public TextStyleAdapter(List<String> list) {
        this(list, 0);
    }

    public TextStyleAdapter(List<String> list, int displayMode) {
        super(R.layout.item_txt_style, list);
        this.displayMode = displayMode;
        this.selectedPosition = 0;
    }

    private void loadTypeface(String str, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), str);
        // the font is read off the main thread, the view is updated on it
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // a row view rebound to another item meanwhile keeps that item's font
                if (str.equals(textView.getTag())) {
                    textView.setTypeface(typeface);
                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String str) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_item);
        int itemPosition = getItemPosition(str);
        // The tag records which string this view now shows, and loadTypeface checks it before
        // applying a font that arrives late.
        textView.setTag(str);
        if (this.displayMode == 0) {
            textView.setText(str);
        } else if (itemPosition == 0) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            // Each bind of a font row starts another thread, so a row that is rebound loads its
            // font again.
            new Thread(() -> loadTypeface(str, textView)).start();
        }
        textView.setSelected(itemPosition == this.selectedPosition);
    }
}
