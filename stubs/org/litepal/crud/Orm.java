/* Part of the LitePal stand-in: the SQLite engine behind LitePal and DataSupport (real tables, "?" arguments). */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database name, version and mapped classes come from assets/litepal.xml ({@code <dbname value>},
 * {@code <version value>}, {@code <mapping class>}) when the app ships one. Tables are created on first use
 * (and at open for mapped classes) and missing columns are added.
 */
public final class Orm {

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();

    private Orm() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            String name = "litepal";
            int version = 1;
            final List<String> mappings = new ArrayList<>();
            try (InputStream in = appContext.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(p.getName())) {
                        name = p.getAttributeValue(null, "value");
                    } else if ("version".equals(p.getName())) {
                        version = Integer.parseInt(p.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(p.getName())) {
                        mappings.add(p.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                // no (readable) litepal.xml: default name and version, tables made on first use
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            helper = new SQLiteOpenHelper(appContext, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String cls : mappings) {
                try {
                    ensureTable(db, Class.forName(cls.trim()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + cls, e);
                }
            }
            return db;
        }
        return helper.getWritableDatabase();
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** Stored fields by lower-case column name: supported types only, no static/transient/@Column(ignore) ones. */
    private static synchronized Map<String, Field> columns(Class<?> modelClass) {
        Map<String, Field> cols = COLUMNS.get(modelClass);
        if (cols == null) {
            cols = new LinkedHashMap<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Column column = f.getAnnotation(Column.class);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || (column != null && column.ignore())
                            || sqlType(f.getType()) == null || cols.containsKey(f.getName().toLowerCase())) {
                        continue;
                    }
                    f.setAccessible(true);
                    cols.put(f.getName().toLowerCase(), f);
                }
            }
            COLUMNS.put(modelClass, cols);
        }
        return cols;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "integer";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "real";
        }
        return null;
    }

    /** The model's table name, after making sure the table exists. */
    public static String readyTable(Class<?> modelClass) {
        ready(modelClass);
        return table(modelClass);
    }

    private static synchronized SQLiteDatabase ready(Class<?> modelClass) {
        SQLiteDatabase db = db();
        ensureTable(db, modelClass);
        return db;
    }

    private static synchronized void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        if (READY.contains(table)) {
            return;
        }
        Map<String, Field> cols = columns(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists \"" + table
                + "\" (id integer primary key autoincrement");
        for (Map.Entry<String, Field> e : cols.entrySet()) {
            if (!e.getKey().equals("id")) {
                sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
            }
        }
        for (Map.Entry<String, Field> e : cols.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("alter table \"" + table + "\" add column \"" + e.getKey() + "\" "
                        + sqlType(e.getValue().getType()));
            }
        }
        READY.add(table);
    }

    private static ContentValues values(DataSupport model, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(model.getClass()).entrySet()) {
                if (e.getKey().equals("id")) {
                    continue;
                }
                boolean forceDefault = model.toDefault != null && model.toDefault.contains(e.getKey());
                Object v = forceDefault ? (e.getValue().getType().isPrimitive() ? 0 : null) : e.getValue().get(model);
                if (v instanceof Boolean) {
                    v = ((Boolean) v) ? 1 : 0;
                }
                boolean isDefault = v == null || (e.getValue().getType().isPrimitive() && ((Number) v).doubleValue() == 0);
                if (skipDefaults && isDefault && !forceDefault) {
                    continue;
                }
                String column = "\"" + e.getKey() + "\"";
                if (v == null) {
                    cv.putNull(column);
                } else if (v instanceof String) {
                    cv.put(column, (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(column, ((Number) v).doubleValue());
                } else {
                    cv.put(column, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    static void save(DataSupport model) {
        SQLiteDatabase db = ready(model.getClass());
        String table = table(model.getClass());
        ContentValues cv = values(model, false);
        model.toDefault = null;
        if (model.baseObjId > 0
                && db.update("\"" + table + "\"", cv, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
            return;
        }
        long id = db.insertOrThrow("\"" + table + "\"", null, cv);
        model.baseObjId = id;
        Field idField = columns(model.getClass()).get("id");
        if (idField != null) {
            try {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(model, (int) id);
                } else if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(model, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends DataSupport> void saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ready(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T m : models) {
                save(m);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static int updateRow(DataSupport model, long id) {
        ContentValues cv = values(model, true);
        model.toDefault = null;
        if (cv.size() == 0) {
            return 0;
        }
        return ready(model.getClass()).update("\"" + table(model.getClass()) + "\"", cv, "id = ?",
                new String[]{String.valueOf(id)});
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static int delete(String table, String[] conditions) {
        return db().delete("\"" + table + "\"", clause(conditions), args(conditions));
    }

    public static int update(String table, ContentValues values, String[] conditions) {
        return db().update("\"" + table + "\"", values, clause(conditions), args(conditions));
    }

    public static Cursor rawQuery(String[] sql) {
        return db().rawQuery(sql[0], args(sql));
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
        SQLiteDatabase db = ready(modelClass);
        Map<String, Field> cols = columns(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query("\"" + table(modelClass) + "\"", null, clause(conditions), args(conditions),
                null, null, orderBy)) {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            String[] names = c.getColumnNames();
            while (c.moveToNext()) {
                T model = ctor.newInstance();
                for (int i = 0; i < names.length; i++) {
                    String name = names[i].toLowerCase();
                    if (name.equals("id") && model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = c.getLong(i);
                    }
                    Field f = cols.get(name);
                    if (f != null && !c.isNull(i)) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }
}
