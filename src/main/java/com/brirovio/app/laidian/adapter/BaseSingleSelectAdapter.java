/*
 * Keeps one selected row index for a quick adapter: selectPosition moves it and redraws the old
 * and new rows, and subclasses compare each row against selectedPosition while binding.
 */
package com.brirovio.app.laidian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseSingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public BaseSingleSelectAdapter(int layoutResId, List<T> list) {
        super(layoutResId, list);
    }

    public boolean selectPosition(int position) {
        int previousPosition = this.selectedPosition;
        if (previousPosition == position) {
            return false;
        }
        // Indexes past the last row are refused and leave the selection unchanged.
        if (position > getItemCount() - 1) {
            return false;
        }
        this.selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(this.selectedPosition);
        return true;
    }
}
