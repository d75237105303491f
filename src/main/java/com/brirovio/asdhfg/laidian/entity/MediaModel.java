package com.brirovio.asdhfg.laidian.entity;

import java.io.Serializable;

/**
 * flag: 0 image, 1 audio, 2 video; duration is shown as text for audio and video.
 */
public class MediaModel implements Serializable {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }
}
