// Stand-in for LitePal 1.x internals (table mapping of org.litepal.crud.DataSupport models): one table per model
// class named after it, an "id" primary key, one column per supported field, and a "<owner>_id" column for the
// rows of an owner's List<Model> field. Tables and missing columns are created on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ModelTable {
    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<Class<?>, ModelTable>();
    private static final Map<SQLiteDatabase, Set<String>> READY = new WeakHashMap<SQLiteDatabase, Set<String>>();

    final Class<?> modelClass;
    final String tableName;
    final List<Field> columns = new ArrayList<Field>();
    Field idField;
    /** List fields whose elements are models of another table. */
    final Map<Field, Class<?>> associations = new HashMap<Field, Class<?>>();

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.tableName = modelClass.getSimpleName();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                f.setAccessible(true);
                String name = f.getName();
                if (("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name)) && isIdType(f.getType())) {
                    idField = f;
                } else if (sqlType(f.getType()) != null) {
                    columns.add(f);
                } else if (List.class.isAssignableFrom(f.getType())) {
                    Class<?> element = elementClass(f.getGenericType());
                    if (element != null && DataSupport.class.isAssignableFrom(element)) {
                        associations.put(f, element);
                    }
                }
            }
        }
    }

    static synchronized ModelTable of(Class<?> modelClass, SQLiteDatabase db) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        Set<String> ready = READY.get(db);
        if (ready == null) {
            ready = new HashSet<String>();
            READY.put(db, ready);
        }
        if (!ready.contains(table.tableName)) {
            table.create(db);
            ready.add(table.tableName);
            for (Map.Entry<Field, Class<?>> a : table.associations.entrySet()) {
                ModelTable child = of(a.getValue(), db);
                child.addColumnIfMissing(db, table.foreignKey(), "integer");
            }
        }
        return table;
    }

    String foreignKey() {
        return tableName.toLowerCase(Locale.US) + "_id";
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static boolean isIdType(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static Class<?> elementClass(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(quote("id")).append(" integer primary key autoincrement");
        for (Field f : columns) {
            sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            Column column = f.getAnnotation(Column.class);
            if (column != null) {
                if (column.unique()) {
                    sql.append(" UNIQUE");
                }
                if (!column.nullable()) {
                    sql.append(" NOT NULL");
                }
                if (column.defaultValue().length() > 0) {
                    sql.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(column.defaultValue()));
                }
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        // A table made by an older form of the class gets the columns it lacks.
        for (Field f : columns) {
            // Unlike LitePal 1.x, which changes an existing table only when the version in
            // litepal.xml is raised, this adds missing columns on the first use of the class with
            // each database object, whatever the version.
            addColumnIfMissing(db, f.getName(), sqlType(f.getType()));
        }
    }

    private void addColumnIfMissing(SQLiteDatabase db, String column, String type) {
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        if (!existing.contains(column.toLowerCase(Locale.US))) {
            db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(column) + " " + type);
        }
    }

    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                String key = f.getName();
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Character) {
                    values.put(key, String.valueOf(v));
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void setId(Object model, long id) {
        if (idField == null) {
            return;
        }
        try {
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(model, (int) id);
            } else {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    <T> T fromCursor(Cursor c) {
        try {
            Constructor<?> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = (T) ctor.newInstance();
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            ((DataSupport) model).baseObjId = id;
            setId(model, id);
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(model, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(model, c.getShort(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(model, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, c.getDouble(i));
                } else if (t == Date.class) {
                    f.set(model, new Date(c.getLong(i)));
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    if (s.length() > 0) {
                        f.set(model, s.charAt(0));
                    }
                } else if (t == byte[].class) {
                    f.set(model, c.getBlob(i));
                } else {
                    f.set(model, c.getString(i));
                }
            }
            return model;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from a row", e);
        }
    }
}
