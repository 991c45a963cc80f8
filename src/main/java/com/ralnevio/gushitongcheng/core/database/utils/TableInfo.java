package com.ralnevio.gushitongcheng.core.database.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of one entity class, made once per class. checkDatabase records that the table is
 * known to exist in the database, so the check need not be made again.
 */
public class TableInfo {

    private static final Map<String, TableInfo> TABLE_INFOS = new HashMap<String, TableInfo>();

    private final String tableName;
    private final Field primaryKey;
    private final List<Field> columns;
    private volatile boolean checkDatabase;

    private TableInfo(Class<?> clazz) {
        tableName = ClassUtils.getTableName(clazz);
        primaryKey = ClassUtils.getPrimaryKeyField(clazz);
        columns = ClassUtils.getColumnFields(clazz);
    }

    public static TableInfo get(Class<?> clazz) {
        synchronized (TABLE_INFOS) {
            TableInfo info = TABLE_INFOS.get(clazz.getName());
            if (info == null) {
                info = new TableInfo(clazz);
                TABLE_INFOS.put(clazz.getName(), info);
            }
            return info;
        }
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The integer id field, or null when rows have no id of their own.
     */
    public Field getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Every stored field, the id field included.
     */
    public List<Field> getColumns() {
        return columns;
    }

    public boolean isCheckDatabase() {
        return checkDatabase;
    }

    public void setCheckDatabase(boolean checkDatabase) {
        this.checkDatabase = checkDatabase;
    }
}
