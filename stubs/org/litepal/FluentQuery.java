/* Stand-in for LitePal's FluentQuery: a where/order query over a model's table, run by find(). */
package org.litepal;

import org.litepal.crud.Orm;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String orderBy;

    public FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Orm.find(modelClass, conditions, orderBy);
    }
}
