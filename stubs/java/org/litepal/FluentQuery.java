// Replacement written for this project from its callers: LitePal's query builder, on the tables of
// org.litepal.crud.ModelTable.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).find(conditions, null, 0);
    }

    /**
     * The matching row saved last, or null.
     */
    public <T> T findLast(Class<T> modelClass) {
        List<T> rows = ModelTable.of(modelClass).find(conditions, "id DESC", 1);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
