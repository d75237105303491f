/*
 * Gathers R.id values as named constants, each equal to the R.id entry of the same name, so
 * callers can refer to views through this one class.
 */
package com.brirovio.asdhfg.laidian;

import com.music.dkat.cailing.R;

/**
 * View ids looked up with findViewById.
 */
public final class ViewIds {
    public static final int top_bar = R.id.top_bar;
    public static final int vvp_show = R.id.vvp_show;
    public static final int vvp_main1 = R.id.vvp_main1;
    public static final int banner_top = R.id.banner_top;
    public static final int banner_bottom = R.id.banner_bottom;
    public static final int recycler_picker_media = R.id.recycler_picker_media;
    public static final int empty_view = R.id.empty_view;
    public static final int image_view = R.id.image_view;
    public static final int video_view = R.id.video_view;
    public static final int back = R.id.back;
    public static final int left_back = R.id.left_back;
    public static final int qvp_main2 = R.id.qvp_main2;
    public static final int rg_main2 = R.id.rg_main2;
    public static final int recycler_main2_tab = R.id.recycler_main2_tab;

    /**
     * Private, so the class is never instantiated and only carries constants.
     */
    private ViewIds() {
    }
}
