// Stand-in for awesome_notifications' SQLitePrimitivesDB: its row-reader/writer callback types and value helpers.
package me.carda.awesome_notifications.core.databases;

import android.content.ContentValues;
import android.database.Cursor;

public class SQLitePrimitivesDB {
    public interface a_2 { Object a(Cursor cursor); }

    public interface b_2 { Object d(Cursor cursor, int index); }

    public interface c_2 { void c(ContentValues values, Object value); }

    public static void d(ContentValues values, Boolean value) { values.put("value", value); }

    public static void j(ContentValues values, String value) { values.put("value", value); }

    public static Object p(Cursor cursor, int index) { return cursor.getString(index); }
}
