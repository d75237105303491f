/*
 * Subclassing TypeToken keeps the full type ArrayList<WallpaperModel> at runtime, so Gson can
 * parse a JSON array into it.
 */
package com.brirovio.asdhfg.laidian.fragment;

import com.brirovio.asdhfg.laidian.entity.WallpaperModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WallpaperListType extends TypeToken<ArrayList<WallpaperModel>> {
}
