package com.ralnevio.gushitongcheng.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.gushitongcheng.core.database.DaoConfig;
import com.ralnevio.gushitongcheng.core.database.SqlBuilder;
import com.ralnevio.gushitongcheng.core.database.utils.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Object store on one SQLite database. Each entity class has its own table, made the first time
 * the class is used (see SqlBuilder for the mapping). Conditions are SQL with '?' placeholders and
 * the values go separately, so no value ever becomes part of the SQL text.
 */
public class DBManager {

    /**
     * Runs the schema upgrade when the stored database is older than DaoConfig's version.
     */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, DBManager> MANAGERS = new HashMap<String, DBManager>();

    private final SQLiteDatabase db;
    /**
     * Tables known to exist in this database.
     */
    private final Set<String> checkedTables = new HashSet<String>();

    private DBManager(final DaoConfig config) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(config.getContext().getApplicationContext(),
                config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of their class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.getDbUpdateListener() != null) {
                    config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        db = helper.getWritableDatabase();
    }

    /**
     * One manager per database file; later calls for the same file get the same manager.
     */
    public static DBManager create(DaoConfig config) {
        String path = config.getContext().getDatabasePath(config.getDbName()).getAbsolutePath();
        synchronized (MANAGERS) {
            DBManager manager = MANAGERS.get(path);
            if (manager == null) {
                manager = new DBManager(config);
                MANAGERS.put(path, manager);
            }
            return manager;
        }
    }

    /**
     * Inserts entity. When its integer id is 0 the database assigns one, and it is written back
     * into the object.
     */
    public void save(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        ContentValues values = SqlBuilder.getContentValues(entity);
        long rowId = db.insertOrThrow(table.getTableName(), null, values);
        Field key = table.getPrimaryKey();
        if (key != null) {
            try {
                Number id = (Number) key.get(entity);
                if (id == null || id.longValue() == 0) {
                    if (key.getType() == int.class || key.getType() == Integer.class) {
                        key.set(entity, (int) rowId);
                    } else {
                        key.set(entity, rowId);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes every stored field of entity to the row with its id. The class must have an id.
     */
    public int update(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        return update(entity, idColumn(table) + " = ?", new String[]{idValue(table, entity)});
    }

    /**
     * Writes every stored field of entity to the rows matching where.
     */
    public int update(Object entity, String where, String[] whereArgs) {
        TableInfo table = checkTable(entity.getClass());
        ContentValues values = SqlBuilder.getContentValues(entity);
        if (table.getPrimaryKey() != null) {
            values.remove(table.getPrimaryKey().getName());
        }
        return db.update(table.getTableName(), values, where, whereArgs);
    }

    /**
     * Writes only the given columns of the rows of clazz matching where.
     */
    public int update(Class<?> clazz, ContentValues values, String where, String[] whereArgs) {
        TableInfo table = checkTable(clazz);
        return db.update(table.getTableName(), values, where, whereArgs);
    }

    /**
     * Deletes the row with entity's id. The class must have an id.
     */
    public int delete(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        return deleteByWhere(entity.getClass(), idColumn(table) + " = ?",
                new String[]{idValue(table, entity)});
    }

    /**
     * Deletes the rows of clazz matching where; a null where deletes them all.
     */
    public int deleteByWhere(Class<?> clazz, String where, String[] whereArgs) {
        TableInfo table = checkTable(clazz);
        return db.delete(table.getTableName(), where, whereArgs);
    }

    /**
     * The rows of clazz matching where (all rows when null), in orderBy order (insertion order
     * when null).
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] whereArgs,
                                      String orderBy) {
        TableInfo table = checkTable(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table.getTableName(), null, where, whereArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(SqlBuilder.getEntity(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row of clazz matching where, or null.
     */
    public <T> T findFirstByWhere(Class<T> clazz, String where, String[] whereArgs,
                                  String orderBy) {
        TableInfo table = checkTable(clazz);
        Cursor cursor = db.query(table.getTableName(), null, where, whereArgs, null, null, orderBy,
                "1");
        try {
            return cursor.moveToFirst() ? SqlBuilder.getEntity(cursor, clazz) : null;
        } finally {
            cursor.close();
        }
    }

    private String idColumn(TableInfo table) {
        if (table.getPrimaryKey() == null) {
            throw new IllegalStateException(table.getTableName() + " has no id field");
        }
        return table.getPrimaryKey().getName();
    }

    private String idValue(TableInfo table, Object entity) {
        try {
            return String.valueOf(table.getPrimaryKey().get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the table of clazz when the database does not have it yet.
     */
    private synchronized TableInfo checkTable(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        if (!checkedTables.contains(table.getTableName())) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master"
                    + " WHERE type = 'table' AND name = ?", new String[]{table.getTableName()});
            boolean exists;
            try {
                exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (!exists) {
                db.execSQL(SqlBuilder.getCreateTableSQL(clazz));
            }
            checkedTables.add(table.getTableName());
        }
        return table;
    }
}
