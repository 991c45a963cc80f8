package com.ralnevio.gushitongcheng.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralnevio.gushitongcheng.core.database.utils.TableInfo;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Turns entity classes and objects into table definitions and column values, and rows back into
 * field values. Values always travel as ContentValues or bound arguments, never inside SQL text.
 */
public class SqlBuilder {

    /**
     * CREATE TABLE for the class: an integer id becomes "INTEGER PRIMARY KEY AUTOINCREMENT", text
     * fields TEXT, floating point fields REAL and the other stored fields INTEGER.
     */
    public static String getCreateTableSQL(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" (");
        boolean first = true;
        for (Field field : table.getColumns()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ");
            if (field.equals(table.getPrimaryKey())) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(getColumnType(field.getType()));
            }
        }
        sql.append(")");
        return sql.toString();
    }

    private static String getColumnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * The column values of entity. The id is left out while it is still 0, so that the database
     * assigns one on insert.
     */
    public static ContentValues getContentValues(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field : table.getColumns()) {
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (field.equals(table.getPrimaryKey())
                    && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            putValue(values, field.getName(), value);
        }
        return values;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        }
    }

    /**
     * Makes an object of clazz from the cursor's current row. Columns the class has no field for
     * are ignored, fields without a column keep their initial value.
     */
    public static <T> T getEntity(Cursor cursor, Class<T> clazz) {
        TableInfo table = TableInfo.get(clazz);
        T entity;
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
            for (Field field : table.getColumns()) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                field.set(entity, readValue(cursor, index, field.getType()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        }
        return entity;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return defaultValue(type);
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? defaultValue(type) : Character.valueOf(s.charAt(0));
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return null;
    }

    /**
     * What a NULL column gives: null for object fields, zero or false for primitive ones.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return Character.valueOf('\0');
        }
        if (type == long.class) {
            return Long.valueOf(0L);
        }
        if (type == float.class) {
            return Float.valueOf(0f);
        }
        if (type == double.class) {
            return Double.valueOf(0d);
        }
        if (type == short.class) {
            return Short.valueOf((short) 0);
        }
        if (type == byte.class) {
            return Byte.valueOf((byte) 0);
        }
        return Integer.valueOf(0);
    }
}
