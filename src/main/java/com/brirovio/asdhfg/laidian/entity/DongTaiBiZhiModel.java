/*
 * Plain holder with a single public field, movUrl.
 */
package com.brirovio.asdhfg.laidian.entity;

public class DongTaiBiZhiModel {
    public String movUrl;
}
