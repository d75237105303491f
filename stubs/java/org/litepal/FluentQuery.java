// Stand-in for the unserved LitePal library: a query with a where clause.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> type) {
        List<T> rows = LitePal.find(type, conditions);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
