// Stand-in for Realm (io.realm.Realm), whose native engine cannot run on a JVM: an in-memory store
// with one table per model class, kept per configuration name for the life of the process.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Realm> OPENED = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean closed;
    private boolean inTransaction;

    /** The store lives in memory, so there is nothing to prepare on the device. */
    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = OPENED.get(configuration.name);
        if (realm == null) {
            realm = new Realm();
            OPENED.put(configuration.name, realm);
        }
        realm.closed = false;
        return realm;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Nothing is stored before a write succeeds here, so ending the transaction undoes it. */
    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Fills a new object of the class from the JSON by field name, linked objects and lists included, and stores it. */
    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, String json) {
        E object = new Gson().fromJson(json, clazz);
        if (object != null) {
            insertOrUpdate(object);
        }
        return object;
    }

    /** Stores the object and the objects it links to; a row with the same primary key is replaced. */
    public void insertOrUpdate(RealmObject object) {
        if (object == null || object.realm == this) {
            return;
        }
        List<RealmObject> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = read(key, object);
            for (RealmObject row : new ArrayList<>(table)) {
                if (id == null ? read(key, row) == null : id.equals(read(key, row))) {
                    remove(row);
                }
            }
        }
        object.realm = this;
        table.add(object);
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = read(field, object);
                if (value instanceof RealmObject) {
                    insertOrUpdate((RealmObject) value);
                } else if (value instanceof RealmList) {
                    for (Object item : (Collection<?>) value) {
                        if (item instanceof RealmObject) {
                            insertOrUpdate((RealmObject) item);
                        }
                    }
                }
            }
        }
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    void remove(RealmObject object) {
        table(object.getClass()).remove(object);
        object.realm = null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
