/*
 * Shows media as a grid with checkboxes and keeps the user's picks in selectedItems, up to
 * maxCount. The adapter registers itself as its own click handler, so onItemClick toggles a pick
 * and redraws that row, and convert reads selectedItems to tick each checkbox. With maxCount 1 a
 * new pick replaces the old one; with any other limit a full set refuses new picks and calls the
 * LimitListener.
 */
package com.brirovio.app.laidian.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.brirovio.asdhfg.laidian.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private LimitListener limitListener;
    private final int maxCount;
    /**
     * Picks in the order they were made; contains and remove compare MediaModel with equals.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();

    public interface LimitListener {
        void onLimitReached();
    }

    public MediaAdapter(List<MediaModel> list, int maxCount) {
        super(R.layout.item_picker_media, list);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MediaModel mediaModel) {
        QMUIRadiusImageView2 qMUIRadiusImageView2 = (QMUIRadiusImageView2) baseViewHolder.getView(R.id.qiv2_item);
        // Flag 1 rows show a fixed audio icon; every other flag loads its path as a thumbnail
        // through Glide.
        if (mediaModel.getFlag() == 1) {
            qMUIRadiusImageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qMUIRadiusImageView2.setImageResource(R.drawable.icon_audio);
        } else {
            qMUIRadiusImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(mediaModel.getPath()).into(qMUIRadiusImageView2);
        }
        CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cb_item);
        checkBox.clearFocus();
        checkBox.setChecked(this.selectedItems.contains(mediaModel));
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_item);
        // Flag 0 rows hide the duration label, and any other flag shows getDuration.
        if (mediaModel.getFlag() == 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(mediaModel.getDuration());
    }

    /**
     * Returns the live list, not a copy, so later clicks change what the caller holds.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        MediaModel mediaModel = getItem(i);
        if (!this.selectedItems.contains(mediaModel)) {
            // in single-selection mode a new pick replaces the previous one
            if (this.maxCount == 1 && this.selectedItems.size() == this.maxCount) {
                // The old row is redrawn after clearing so its checkbox unticks; the new row is
                // redrawn by the notify at the end.
                int previousPosition = getItemPosition(this.selectedItems.get(0));
                this.selectedItems.clear();
                notifyItemChanged(previousPosition);
            } else if (this.selectedItems.size() == this.maxCount) {
                if (this.limitListener != null) {
                    this.limitListener.onLimitReached();
                }
                return;
            }
            this.selectedItems.add(mediaModel);
        } else {
            // Unpicking always works, even when the limit is reached.
            this.selectedItems.remove(mediaModel);
        }
        notifyItemChanged(i);
    }

    public void setLimitListener(LimitListener limitListener) {
        this.limitListener = limitListener;
    }
}
