// Stand-in for LitePal's org.litepal.crud.DataSupport: a small ORM over Android's SQLite (database litepal.db).
package org.litepal.crud;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entities extend this class. Each class is a table named after the class; each non-static field of a
 * String, number or boolean type is a column named after the field. A field named id holds the row id.
 */
public class DataSupport {

    private static SQLiteDatabase sDatabase;
    private static Context sContext;
    private static final Set<String> sTables = new HashSet<String>();

    long baseObjId;

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Failures come out as whatever SQLite throws, or as a RuntimeException wrapping
     * IllegalAccessException, not as LitePal's DataSupportException. Only the entity's own
     * simple-typed fields are written, so associated models and collections are not saved, unlike
     * in LitePal.
     */
    public void saveThrows() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                putValue(values, field.getName(), field.get(this));
            }
            if (baseObjId > 0) {
                db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return;
            }
            baseObjId = db.insertOrThrow(getClass().getSimpleName(), null, values);
            Field id = idField(getClass());
            if (id != null) {
                setValue(this, id, baseObjId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This stub has no find by id, findFirst, findLast or count, which LitePal offers.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.mColumns = columns;
        return query;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        String[] selected = null;
        if (columns != null) {
            selected = Arrays.copyOf(columns, columns.length + 1);
            selected[columns.length] = "id";
        }
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), selected, clause(conditions),
                args(conditions), null, null, orderBy, limit);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(model, field, cursorValue(cursor, index, field.getType()));
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                ((DataSupport) model).baseObjId = id;
                Field idField = idField(modelClass);
                if (idField != null) {
                    setValue(model, idField, id);
                }
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = application();
        if (sDatabase == null || context != sContext || !sDatabase.isOpen()) {
            sContext = context;
            sTables.clear();
            sDatabase = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        String table = modelClass.getSimpleName();
        // Tables are only created, never altered. A field added to an entity after its table
        // exists gets no column, so inserts fail and save returns false. LitePal upgrades the
        // schema when the version in litepal.xml goes up.
        if (sTables.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table
                    + " (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }

    // The project never initialises LitePal, so the database lives in the running application's storage.
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id") && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * A null result means the field gets no column and is neither saved nor read. LitePal stores
     * java.util.Date fields as well.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "integer";
        }
        return null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object cursorValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }

    private static void setValue(Object model, Field field, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = n.intValue();
            } else if (type == long.class || type == Long.class) {
                value = n.longValue();
            } else if (type == short.class || type == Short.class) {
                value = n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = n.byteValue();
            } else if (type == float.class || type == Float.class) {
                value = n.floatValue();
            } else if (type == double.class || type == Double.class) {
                value = n.doubleValue();
            }
        }
        field.set(model, value);
    }

    // Like LitePal, a class without a no-argument constructor is built through its shortest one, with default values.
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> shortest = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (shortest == null || c.getParameterTypes().length < shortest.getParameterTypes().length) {
                    shortest = c;
                }
            }
            Class<?>[] types = shortest.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = defaultValue(types[i]);
            }
            shortest.setAccessible(true);
            return modelClass.cast(shortest.newInstance(params));
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        } else if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == float.class) {
            return 0f;
        }
        return 0d;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
