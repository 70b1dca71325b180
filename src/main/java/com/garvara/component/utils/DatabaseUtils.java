/*
 * Counts rows either with a count(*) query on an SQLiteDatabase or by querying a ContentResolver
 * and taking the cursor's row count. The SQL overloads all route to the five-argument form, and
 * the Context overloads to the one taking selection arguments.
 */
package com.garvara.component.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public final class DatabaseUtils {
    private DatabaseUtils() {
    }

    /**
     * 查询满足条件的数据条目总数
     */
    public static long queryNumEntries(SQLiteDatabase db, String tableName, String where, String limit, String[] args) {
        // A non-empty condition gets the where keyword; an empty or null one counts the whole
        // table.
        if (!TextUtils.isEmpty(where)) {
            where = " where " + where;
        } else {
            where = "";
        }
        // The table name, condition and limit are pasted into the SQL text as given; only args are
        // bound as parameters, e.g. table "t", where "a=?" builds "select count(*) from t where
        // a=?".
        String sql = "select count(*) from " + tableName + where;
        if (!TextUtils.isEmpty(limit)) {
            sql += " limit " + limit;
        }
        // Returns the long in the first column of the first result row.
        return android.database.DatabaseUtils.longForQuery(db, sql, args);
    }

    public static long queryNumEntries(SQLiteDatabase db, String tableName, String where) {
        return queryNumEntries(db, tableName, where, null, null);
    }

    public static long queryNumEntries(SQLiteDatabase db, String tableName, String where, String limit) {
        return queryNumEntries(db, tableName, where, limit, null);
    }

    public static long queryNumEntries(SQLiteDatabase db, String tableName, String where, String[] args) {
        return queryNumEntries(db, tableName, where, null, args);
    }

    public static long queryNumEntries(Context context, Uri uri, String[] projection, String selection) {
        return queryNumEntries(context, uri, projection, selection, null);
    }

    public static long queryNumEntries(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // All matching rows are loaded into a cursor just to read their count.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                return cursor.getCount();
            }
            // A null cursor counts as 0; any exception is logged and also gives 0.
            return 0;
        } catch (Throwable e) {
            LogUtil.w("DatabaseUtils", e);
            return 0;
        } finally {
            // The cursor is closed whether the query succeeded or failed.
            IOUtils.closeSilently(cursor);
        }
    }
}
