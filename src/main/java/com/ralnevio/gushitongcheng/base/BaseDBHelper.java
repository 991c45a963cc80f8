/*
 * Opens the app's SQLite database through DBManager with a fixed name and version, and registers
 * itself as that manager's upgrade listener. On an upgrade it makes sure the chat message table
 * exists, adds the url, mapping and picture columns where they are missing, and drops and
 * recreates the takeaway shop cart table, so cart rows do not survive an upgrade. Whether a table
 * exists is checked in sqlite_master and remembered on its TableInfo. Whether a column exists is
 * read from the column list of an empty query.
 */
package com.ralnevio.gushitongcheng.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevio.gushitongcheng.core.database.DaoConfig;
import com.ralnevio.gushitongcheng.core.database.SqlBuilder;
import com.ralnevio.gushitongcheng.core.database.utils.ClassUtils;
import com.ralnevio.gushitongcheng.core.database.utils.TableInfo;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;

public class BaseDBHelper implements DBManager.DbUpdateListener {
    private DBManager dbManager;
    private DaoConfig daoConfig;

    public BaseDBHelper(Context context) {
        initDaoConfig(context);
    }


    /**
     * Returns true at once if the TableInfo is already flagged. Otherwise it counts sqlite_master
     * rows of type table with this name, and a count above 0 sets the flag. A failed query returns
     * false.
     */
    private boolean isTableExists(SQLiteDatabase db, TableInfo ti) {

        if (ti.isCheckDatabase())
            return true;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='" + ti.getTableName() + "' ", null);
            if (c != null && c.moveToNext()) {
                if (c.getInt(0) > 0) {
                    ti.setCheckDatabase(true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    private boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean columnExist = false;

        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so
            // getColumnIndex checks the schema without reading any data.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                columnExist = true;
            }
        } catch (Exception e) {
            // a failed query counts as a missing column
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return columnExist;
    }


    public DBManager getDbManager() {
        return dbManager;
    }

    public void initDaoConfig(Context context) {
        daoConfig = new DaoConfig();
        daoConfig.setDbName("onecity.db");
        daoConfig.setDbVersion(7);
        daoConfig.setDbUpdateListener(this);
        daoConfig.setContext(context);
        dbManager = DBManager.create(daoConfig);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is never read, so every step here is guarded to be harmless on a database at
        // any earlier version, or one already upgraded.
        createTable(db, ChatMsgEntity.class);
        String tableName=ClassUtils.getTableName(ChatMsgEntity.class);
        boolean isUrlExist=isColumnExists(db,tableName,"url");
        boolean isMappingExist=isColumnExists(db,tableName,"mapping");
        boolean isPictureExist=isColumnExists(db,tableName,"picture");
        // Each ALTER runs only when its column is absent, so a second upgrade does not fail on a
        // duplicate column.
        if(!isUrlExist){
            db.execSQL("alter table "+tableName+"  add url varchar (256)  ;");
        }
        if(!isMappingExist){
            db.execSQL("alter table "+tableName+"  add mapping varchar (256)  ;");
        }
        if(!isPictureExist){
            db.execSQL("alter table "+tableName+"  add picture varchar (256)  ;");
        }
        String shopCartTableName=ClassUtils.getTableName(TakeawayShopCartEntity.class);
        TableInfo tableInfo=TableInfo.get(TakeawayShopCartEntity.class);
        if(isTableExists(db,tableInfo)){
            db.execSQL("Drop table "+shopCartTableName);
            // The cached flag is reset after the drop. Otherwise createTable's isTableExists would
            // trust the old true value and skip recreating the table.
            tableInfo.setCheckDatabase(false);
        }
        createTable(db, TakeawayShopCartEntity.class);
    }

    /**
     * Creates the table from the class's generated SQL only when it is missing, so calling it on
     * an existing table does nothing.
     */
    public void createTable(SQLiteDatabase db, Class<?> clazz) {
        TableInfo tableInfo = TableInfo.get(clazz);
        if (!isTableExists(db, tableInfo)) {
            String sql = SqlBuilder.getCreateTableSQL(clazz);
            db.execSQL(sql);
        }
    }
}
