// Replacement written for this project from its callers: LitePal's older entry point for changing
// many rows at once, on the tables of ModelTable.
package org.litepal.crud;

import android.content.ContentValues;

public class DataSupport extends LitePalSupport {

    /**
     * Sets the given columns on every row that matches conditions[0] with conditions[1..] as its
     * arguments. Returns the number of rows changed.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return ModelTable.of(modelClass).update(values, conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(conditions);
    }
}
