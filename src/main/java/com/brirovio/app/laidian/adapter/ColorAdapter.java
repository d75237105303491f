/*
 * Shows the swatch colours from WallpaperHelper as a single-selection grid, starting at row 0.
 * Each row is filled with its colour, and only the selected row gets a 1dp outline.
 */
package com.brirovio.app.laidian.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.brirovio.app.laidian.data.WallpaperHelper;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ColorAdapter extends BaseSingleSelectAdapter<Integer, BaseViewHolder> {
    public ColorAdapter() {
        super(R.layout.item_color, WallpaperHelper.getColorValues());
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        QMUIFrameLayout qMUIFrameLayout = (QMUIFrameLayout) baseViewHolder.getView(R.id.qfl_item);
        qMUIFrameLayout.setBackgroundColor(num.intValue());
        int borderWidth = 0;
        // The row index is found by looking up the colour value, so a colour listed twice maps to
        // its first occurrence.
        if (getItemPosition(num) == this.selectedPosition) {
            // a white swatch gets a red border, every other colour a white one
            if (num.intValue() == Color.WHITE) {
                qMUIFrameLayout.setBorderColor(Color.RED);
            } else {
                qMUIFrameLayout.setBorderColor(Color.WHITE);
            }
            borderWidth = QMUIDisplayHelper.dp2px(getContext(), 1);
        }
        // A width of 0 clears any outline left on a recycled row that is no longer selected.
        qMUIFrameLayout.setBorderWidth(borderWidth);
    }
}
