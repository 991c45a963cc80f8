package com.ralnevio.gushitongcheng.core.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.core.manager.DBManager;

/**
 * What DBManager.create needs to open a database: a context, the file name, the schema version and
 * who handles an upgrade.
 */
public class DaoConfig {
    private Context context;
    private String dbName;
    private int dbVersion = 1;
    private DBManager.DbUpdateListener dbUpdateListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public DBManager.DbUpdateListener getDbUpdateListener() {
        return dbUpdateListener;
    }

    public void setDbUpdateListener(DBManager.DbUpdateListener dbUpdateListener) {
        this.dbUpdateListener = dbUpdateListener;
    }
}
