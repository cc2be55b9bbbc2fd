/*
 * Keeps ringtone records in one SQLite table through SQLiteOpenHelper. onCreate builds the table
 * from the static column-name constants, and insertdata adds one row. getallData reads every row
 * back into ringtonebean objects, and deletedata removes rows by their id text. GetValue assembles
 * a select, runs it through getValue and returns one column of the first row as a string. The
 * schema, inserts and reads all share the column-name statics, so renaming one affects all three.
 */
package in.Peldalia.hariyanviringtone.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.Peldalia.hariyanviringtone.bean.ringtonebean;

import java.util.ArrayList;
import java.util.List;

public class DBConnector extends SQLiteOpenHelper {

    public static String dbname = "ContactsDB";

    /**
     * Raising this runs onUpgrade, which drops and recreates the table and loses every stored row.
     */
    public static int dbversion = 1;

    public static String dbTable = "contacts";

    /**
     * SQLite assigns _id as the integer row key, since insertdata never sets it. id holds the
     * record's own identifier as text, and deletes match on id.
     */
    public static String _id = "_id";
    public static String id = "id";
    public static String categoryid = "categoryid";
    public static String subcategory_id = "subcategory_id";
    public static String ringtonetitle = "ringtonetitle";
    public static String ringtoneaudio = "ringtoneaudio";
    public static String Status = "Status";

    public DBConnector(Context context) {
        super(context, dbname, null, dbversion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String str = "CREATE TABLE " + dbTable + "(" + _id + " INTEGER PRIMARY KEY, " + id + " TEXT, " + categoryid + " TEXT, " + subcategory_id + " TEXT, " + ringtonetitle + " TEXT, " + ringtoneaudio + " TEXT, " + Status + " TEXT)";

        db.execSQL(str);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + dbTable);
        onCreate(db);
    }

    /**
     * Every value is stored as text. Only _id is unique, so a repeated id adds a second row. If
     * insertOrThrow fails, the exception is logged and not rethrown.
     */
    public void insertdata(String ids, String category_id, String subcategory, String ringtone_title, String ringtoneaudios, String status) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(id, ids);
            values.put(categoryid, category_id);
            values.put(subcategory_id, subcategory);
            values.put(ringtonetitle, ringtone_title);
            values.put(ringtoneaudio, ringtoneaudios);
            values.put(Status, status);
            database.insertOrThrow(dbTable, null, values);
        } catch (Exception e) {
            Log.e("Problem", e + " ");
        }
    }

    public List<ringtonebean> getallData() {
        // The list comes back empty when the table has no rows or the read fails.
        List<ringtonebean> ringtones = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            String str = "SELECT  * FROM " + dbTable;
            Cursor cursor = sqLiteDatabase.rawQuery(str, null);
            Log.e("Cursor", "" + cursor.getCount());
            try {
                // moveToFirst returns false on an empty result, so the do-while body runs only
                // when at least one row exists.
                if (cursor.moveToFirst()) {
                    do {
                        ringtonebean ringtone = new ringtonebean();
                        ringtone.setid(cursor.getString(cursor.getColumnIndex(id)));
                        ringtone.setcategoryid(cursor.getString(cursor.getColumnIndex(categoryid)));
                        ringtone.setsubcategory_id(cursor.getString(cursor.getColumnIndex(subcategory_id)));
                        ringtone.setringtonetitle(cursor.getString(cursor.getColumnIndex(ringtonetitle)));
                        ringtone.setringtoneaudio(cursor.getString(cursor.getColumnIndex(ringtoneaudio)));
                        ringtone.setStatus(cursor.getString(cursor.getColumnIndex(Status)));
                        ringtones.add(ringtone);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed here, and the next call reopens it through
                // getWritableDatabase.
                cursor.close();
                sqLiteDatabase.close();

            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage().toLowerCase());
        }
        return ringtones;
    }

    public void deletedata(String ids) {

        SQLiteDatabase database = getWritableDatabase();
        // Removes every row whose id column equals ids; the value is bound as a query argument.
        database.execSQL("DELETE FROM " + dbTable + " WHERE id=?", new Object[]{ids});
        database.close();
    }


    // Builds a select on the given table and returns the value of the given column in the first row, or "".
    public String GetValue(String table, String columns,
                           String where, String paramString4,
                           String orderBy, String column) {
        Cursor cursor = null;
        try {
            getWritableDatabase();
            String query;
            if (columns == "*") {
                query = "select * from " + table;
            } else {
                // The whole select is lowercased, table name included. The where and order by
                // clauses are appended afterwards unchanged.
                query = ("select " + columns + " from " + table).toLowerCase();
            }
            // where and orderBy must be non-null. An empty string leaves that clause out.
            if (!where.equals("")) {
                query = query + " where " + where;
            }
            cursor = getValue(!orderBy.equals("") ? query + " order by " + orderBy : query);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                String value = "";
                // The loop checks every column without stopping, so the last name match wins, and
                // a SQL NULL becomes "". For example, with columns a and b and column "B", it
                // returns b from the first row.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i)
                            .equalsIgnoreCase(column)) {
                        value = cursor.getString(i);
                        if (value == null) {
                            value = "";
                        }
                    }
                }
                return value;
            }
            // A query with no rows returns "", the same as an unmatched column or a caught error.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERRor-- ", e.getMessage());
            return "";
        } finally {
            // The cursor is closed on every return path, but the database is left open.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getValue(String query) {
        return getWritableDatabase().rawQuery(query, null);
    }
}
