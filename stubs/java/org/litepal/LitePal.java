// Replacement written for this project from its callers: the LitePal ORM on the platform's SQLite.
// Each model class gets a table named after it, with a column for each stored field and "id" as
// its key (org.litepal.crud.ModelTable); the database file is litepal.db in the app's databases.
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelTable;

public class LitePal {

    public static void initialize(Context context) {
        ModelTable.initialize(context);
    }

    /**
     * conditions[0] is the where clause, with ? for each of conditions[1..].
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
