// Stand-in for the unserved LitePal library: a model that saves itself as a row of its table.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    long id;

    public boolean save() {
        return LitePal.save(this);
    }
}
