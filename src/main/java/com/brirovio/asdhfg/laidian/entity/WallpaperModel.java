/*
 * A title with a list of strings; ItemClickListener sends that list to CollectShowActivity.
 */
package com.brirovio.asdhfg.laidian.entity;

import java.util.ArrayList;

public class WallpaperModel {
    private String title;
    private ArrayList<String> data;

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
