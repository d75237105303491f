/*
 * Record with one path field; because it extends LitePalSupport, LitePal can save, query and
 * delete it.
 */
package com.brirovio.asdhfg.laidian.entity;

import org.litepal.crud.LitePalSupport;

public class CollectionModel extends LitePalSupport {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
