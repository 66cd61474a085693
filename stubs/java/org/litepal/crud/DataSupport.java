// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport, not served by any registry): base class of the stored
// models. Each model class is one table of the "jbwl" database (see ModelTable); values are bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DataSupport {
    /** Row id once saved or loaded; 0 before. */
    transient long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this model (or updates its row when already saved); false when the database refuses it. */
    public synchronized boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void saveThrows() {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            saveIn(db);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DataSupportException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    /** Saves only when no row matches the conditions (first the where clause, then its arguments). */
    public boolean saveIfNotExist(String... conditions) {
        if (!isExist(getClass(), conditions)) {
            return save();
        }
        return false;
    }

    /** Saves when no row matches the conditions, else writes this model's values into each matching row. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        List<? extends DataSupport> rows = where(conditions).find(getClass());
        if (rows.isEmpty()) {
            return save();
        }
        // Unlike LitePal, which writes every matching row inside one transaction, each save() here
        // commits on its own, so a failure partway leaves the earlier rows already updated.
        for (DataSupport row : rows) {
            baseObjId = row.baseObjId;
            if (!save()) {
                return false;
            }
        }
        return true;
    }

    void saveIn(SQLiteDatabase db) {
        ModelTable table = ModelTable.of(getClass(), db);
        ContentValues values = table.toValues(this);
        if (isSaved()) {
            db.update(ModelTable.quote(table.tableName), values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = db.insertOrThrow(ModelTable.quote(table.tableName), null, values);
            table.setId(this, baseObjId);
        }
        // One-to-many: the rows of the saved models in this object's lists point back at it.
        for (Map.Entry<Field, Class<?>> a : table.associations.entrySet()) {
            Object list;
            try {
                list = a.getKey().get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!(list instanceof Collection)) {
                continue;
            }
            ModelTable child = ModelTable.of(a.getValue(), db);
            for (Object o : (Collection<?>) list) {
                if (o instanceof DataSupport && ((DataSupport) o).isSaved()) {
                    ContentValues fk = new ContentValues();
                    fk.put(table.foreignKey(), baseObjId);
                    db.update(ModelTable.quote(child.tableName), fk, "id = ?",
                            new String[]{String.valueOf(((DataSupport) o).baseObjId)});
                }
            }
        }
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.saveIn(db);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DataSupportException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery limit(int value) {
        ClusterQuery query = new ClusterQuery();
        query.mLimit = String.valueOf(value);
        return query;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            // Passes no order here, unlike LitePal, which sorts findAll by id, so the rows come
            // back in whatever order SQLite returns them.
            return query(modelClass, null, null, null, false);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(')');
        String[] conditions = new String[ids.length + 1];
        conditions[0] = where.toString();
        System.arraycopy(args, 0, conditions, 1, args.length);
        return query(modelClass, conditions, "id", null, false);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = query(modelClass, null, "id", "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized int count(Class<?> modelClass) {
        return countRows(modelClass, null);
    }

    public static synchronized <T> boolean isExist(Class<T> modelClass, String... conditions) {
        return countRows(modelClass, conditions) > 0;
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        ModelTable table = ModelTable.of(modelClass, db);
        return db.delete(ModelTable.quote(table.tableName), whereClause(conditions), whereArgs(conditions));
    }

    /**
     * LitePal checks that the count of ? marks matches the number of arguments and throws
     * DataSupportException when it does not; this stub hands both straight to SQLite without that
     * check.
     */
    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()
                ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static int countRows(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        ModelTable table = ModelTable.of(modelClass, db);
        String where = whereClause(conditions);
        Cursor c = db.rawQuery("SELECT count(1) FROM " + ModelTable.quote(table.tableName)
                + (where == null ? "" : " WHERE " + where), whereArgs(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** limit is "n" or "offset,n" as SQLite takes it. */
    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit, boolean isEager) {
        SQLiteDatabase db = Connector.getDatabase();
        ModelTable table = ModelTable.of(modelClass, db);
        List<T> result = new ArrayList<T>();
        Cursor c = db.query(ModelTable.quote(table.tableName), null, whereClause(conditions), whereArgs(conditions),
                null, null, orderBy == null || orderBy.trim().isEmpty() ? null : orderBy, limit);
        try {
            while (c.moveToNext()) {
                T model = table.fromCursor(c);
                result.add(model);
            }
        } finally {
            c.close();
        }
        if (isEager) {
            for (T model : result) {
                loadAssociations(db, table, (DataSupport) model);
            }
        }
        return result;
    }

    private static void loadAssociations(SQLiteDatabase db, ModelTable table, DataSupport model) {
        for (Map.Entry<Field, Class<?>> a : table.associations.entrySet()) {
            ModelTable child = ModelTable.of(a.getValue(), db);
            List<Object> items = new ArrayList<Object>();
            Cursor c = db.query(ModelTable.quote(child.tableName), null, ModelTable.quote(table.foreignKey()) + " = ?",
                    new String[]{String.valueOf(model.baseObjId)}, null, null, "id");
            try {
                while (c.moveToNext()) {
                    items.add(child.fromCursor(c));
                }
            } finally {
                c.close();
            }
            try {
                a.getKey().set(model, items);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
