// Stand-in for the unserved LitePal library: each model class is a SQLite table of its fields,
// made on first use. Conditions are a where clause followed by its arguments.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        // The database name is fixed here, while LitePal takes it from litepal.xml.
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        created.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> type) {
        return find(type, new String[0]);
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        return table(type).delete(type.getSimpleName(), clause(conditions), arguments(conditions));
    }

    private static SQLiteDatabase table(Class<?> type) {
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type)) {
                sql.append(", ").append(field.getName());
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static boolean save(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                // Every value is stored as text and find sets fields from strings, so only String
                // fields read back; LitePal keeps typed columns.
                values.put(field.getName(), value == null ? null : value.toString());
            }
            Field id = LitePalSupport.class.getDeclaredField("id");
            id.setAccessible(true);
            // This always inserts a new row, whereas LitePal updates the existing row for a model
            // that was already saved.
            id.setLong(model, table(model.getClass()).insert(model.getClass().getSimpleName(), null, values));
            return id.getLong(model) != -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows in the order they were saved; the models' fields are text. */
    static <T> List<T> find(Class<T> type, String[] conditions) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(type).query(type.getSimpleName(), null, clause(conditions), arguments(conditions),
                null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
