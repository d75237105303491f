/*
 * Shows five category buttons under a top bar and reports each tap to a ClickHandler together with
 * the fragment's type. Create it through newInstance, which puts the type in the arguments and
 * sets the handler before any click can happen.
 */
package com.brirovio.asdhfg.laidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brirovio.asdhfg.laidian.activity.SettingActivity;
import com.brirovio.asdhfg.laidian.base.BaseFragment;
import com.brirovio.app.laidian.data.ClickHandler;

public class DataFrament extends BaseFragment {

    /**
     * The handler is held only in this field, not in the arguments, and onClickView uses it
     * without a null check.
     */
    private ClickHandler callback;
    private int type;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    public static DataFrament newInstance(int index, ClickHandler callback) {
        final Bundle args = new Bundle();
        args.putInt("type", index);
        final DataFrament fragment = new DataFrament();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void setupViews() {
        // A missing argument falls back to 1, which gives the dynamic-wallpaper title; any other
        // value, such as 2, gives the static one.
        type = getArguments().getInt("type", 1);

        updateTopBarTitle();
        topbar.addRightImageButton(R.mipmap.setting_icon, R.id.top_bar_right_image).setOnClickListener(this::openSettings);
    }

    @OnClick({R.id.hot, R.id.dongman, R.id.rexue, R.id.shaonv, R.id.qingxin})
    public void onClickView(View view) {
        // Sends the fragment's type with the id of whichever of the five buttons was hit, e.g. (1,
        // R.id.hot).
        callback.onItemClick(type, view.getId());// click item
    }

    public void setCallback(ClickHandler clickHandler) {
        this.callback = clickHandler;
    }

    private void updateTopBarTitle() {
        if (type == 1) {
            topbar.setTitle("动态壁纸");
        } else {
            topbar.setTitle("静态壁纸");
        }
    }

    private void openSettings(View v) {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }
}
