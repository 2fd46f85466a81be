/* Stand-in for LitePal 2.x's LitePal entry point: real SQLite persistence of DataSupport models (see crud/Orm). */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.Orm;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Orm.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Orm.find(modelClass, null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Orm.delete(Orm.readyTable(modelClass), new String[]{"id = ?", String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Orm.delete(Orm.readyTable(modelClass), conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Orm.update(Orm.readyTable(modelClass), values, new String[]{"id = ?", String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Orm.update(Orm.readyTable(modelClass), values, conditions);
    }
}
