/* Stand-in for LitePal's DataSupport base class: models extending it are stored in SQLite by crud/Orm (table = lower-case class name, columns = fields, "id" the row id). */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.FluentQuery;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DataSupport {

    /** Row id of this object once saved (0 = not saved); transient so Gson leaves it alone. */
    transient long baseObjId;
    /** Columns to write with their type's default value on the next save or update. */
    transient Set<String> toDefault;

    /** Inserts (or, once saved, rewrites) this object's row; false on failure. */
    public boolean save() {
        try {
            Orm.save(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void saveThrows() {
        Orm.save(this);
    }

    /** Writes this object's non-default field values into row {@code id}. */
    public int update(long id) {
        return Orm.updateRow(this, id);
    }

    public void setToDefault(String columnName) {
        if (toDefault == null) {
            toDefault = new HashSet<>();
        }
        toDefault.add(columnName.toLowerCase());
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Orm.delete(Orm.readyTable(getClass()), new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static Cursor findBySQL(String... sql) {
        return Orm.rawQuery(sql);
    }

    public static int deleteAll(String tableName, String... conditions) {
        return Orm.delete(tableName, conditions);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        Orm.saveAll(collection);
    }
}
