package com.ralnevio.gushitongcheng.core.database.utils;

import com.ralnevio.gushitongcheng.core.database.annotate.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * How an entity class maps to a table: the table is named after the class, with '_' for '.', and
 * each stored field of the class itself is a column of the same name.
 */
public class ClassUtils {

    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /**
     * The id field: an int or long field named "id" or "_id", or null when the class has none.
     */
    public static Field getPrimaryKeyField(Class<?> clazz) {
        for (Field field : getColumnFields(clazz)) {
            String name = field.getName();
            if (("id".equals(name) || "_id".equals(name)) && isIntegerKeyType(field.getType())) {
                return field;
            }
        }
        return null;
    }

    /**
     * The fields declared by the class that are stored: not static, not transient, not marked
     * Transient, and of a type a column can hold.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                    || field.isSynthetic() || field.isAnnotationPresent(Transient.class)
                    || !isBaseDateType(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * Whether a field of this type is stored: strings, numbers, booleans, chars and dates.
     */
    public static boolean isBaseDateType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class
                || type == Long.class || type == Short.class || type == Byte.class
                || type == Float.class || type == Double.class || type == Boolean.class
                || type == Character.class || type == Date.class;
    }

    private static boolean isIntegerKeyType(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class
                || type == Long.class;
    }
}
