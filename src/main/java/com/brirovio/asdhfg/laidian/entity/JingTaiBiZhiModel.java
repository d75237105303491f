/*
 * Plain holder with a single public field, smallUrl.
 */
package com.brirovio.asdhfg.laidian.entity;

public class JingTaiBiZhiModel {
    public String smallUrl;
}
