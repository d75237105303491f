package com.brirovio.asdhfg.laidian;

import android.app.Application;

import com.music.dkat.cailing.R;

import java.io.File;

import org.litepal.LitePal;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        // The API and the media host answer at this setting.
        RxHttp.setBaseUrl(getString(R.string.base_url));
    }

    /**
     * Downloads go to a folder under the app's external files dir, made on first use.
     */
    public String getDownloadDir() {
        File dir = new File(getExternalFilesDir(null), "download");
        dir.mkdirs();
        return dir.getPath();
    }
}
