package com.brirovio.asdhfg.laidian.entity;

/**
 * 0 selects the shown page again, 1 pauses every video page, 2 rebinds all pages.
 */
public class OpMain1VideoEvent {
    public final int type;

    public OpMain1VideoEvent(int type) {
        this.type = type;
    }
}
