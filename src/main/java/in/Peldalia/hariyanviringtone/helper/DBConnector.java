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

/**
 * Local SQLite copy of ringtonebean rows. Each method opens the database itself.
 */
public class DBConnector extends SQLiteOpenHelper {

    public static String dbname = "ContactsDB";

    public static int dbversion = 1;

    public static String dbTable = "contacts";

    /**
     * These names are both the table's columns and the keys used for ContentValues and cursor
     * lookups. Renaming one changes the schema and needs a version bump.
     */
    public static String _id = "_id";
    public static String id = "id";
    public static String categoryid = "categoryid";
    public static String subcategory_id = "subcategory_id";
    public static String ringtonetitle = "ringtonetitle";
    public static String ringtoneaudio = "ringtoneaudio";
    public static String Status = "Status";

    public DBConnector(Context paramContext) {
        super(paramContext, dbname, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        String str = "CREATE TABLE " + dbTable + "(" + _id + " INTEGER PRIMARY KEY, " + id + " TEXT, " + categoryid + " TEXT, " + subcategory_id + " TEXT, " + ringtonetitle + " TEXT, " + ringtoneaudio + " TEXT, " + Status + " TEXT)";

        paramSQLiteDatabase.execSQL(str);
    }

    /**
     * Any version change drops the table and recreates it empty, so all saved rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
                          int paramInt2) {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + dbTable);
        onCreate(paramSQLiteDatabase);
    }

    /**
     * Nothing checks for an existing id, so the same ringtone can be stored twice. Insert failures
     * are only logged, and the caller gets no signal.
     */
    public void insertdata(String ids, String category_id, String subcategory, String ringtione_title, String ringtoneaudios, String status) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(id, ids);
            localContentValues.put(categoryid, category_id);
            localContentValues.put(subcategory_id, subcategory);
            localContentValues.put(ringtonetitle, ringtione_title);
            localContentValues.put(ringtoneaudio, ringtoneaudios);
            localContentValues.put(Status, status);
            localSQLiteDatabase.insertOrThrow(dbTable, null, localContentValues);
        } catch (Exception localException) {
            String str = localException + " ";
            Log.e("Problem", str);
        }
    }

    /**
     * Always returns a list and never null. The list is empty when the table is empty or the query
     * fails.
     */
    public List<ringtonebean> getallData() {
        ArrayList localObject = new ArrayList();
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            String str = "SELECT  * FROM " + dbTable;
            Cursor cursor = sqLiteDatabase.rawQuery(str, null);
            Log.e("Cursor", "" + cursor.getCount());
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ringtonebean cus = new ringtonebean();
                        cus.setid(cursor.getString(cursor.getColumnIndex(id)));
                        cus.setcategoryid(cursor.getString(cursor.getColumnIndex(categoryid)));
                        cus.setsubcategory_id(cursor.getString(cursor.getColumnIndex(subcategory_id)));
                        cus.setringtonetitle(cursor.getString(cursor.getColumnIndex(ringtonetitle)));
                        cus.setringtoneaudio(cursor.getString(cursor.getColumnIndex(ringtoneaudio)));
                        cus.setStatus(cursor.getString(cursor.getColumnIndex(Status)));
                        localObject.add(cus);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed after each read, so the next call reopens it.
                cursor.close();
                sqLiteDatabase.close();

            }
        } catch (Exception localException1) {
            Log.e("Error", localException1.getMessage().toLowerCase());
        }
        return localObject;
    }

    /**
     * Matches on the text id column, not _id, so every duplicate row with that id is removed. The
     * value is bound as a parameter rather than concatenated.
     */
    public void deletedata(String ids) {

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        localSQLiteDatabase.execSQL("DELETE FROM " + dbTable + " WHERE id=?", new Object[]{ids});
        localSQLiteDatabase.close();
    }


    // Builds a select on the given table and returns the value of column paramString6 in the first row, or "".
    public String GetValue(String paramString1, String paramString2,
                           String paramString3, String paramString4,
                           String paramString5, String paramString6) {
        Cursor localCursor = null;
        try {
            getWritableDatabase();
            String str2;
            if (paramString2 == "*") {
                str2 = "select * from " + paramString1;
            } else {
                str2 = ("select " + paramString2 + " from " + paramString1).toLowerCase();
            }
            // The where clause and the order-by column are appended as raw SQL text. Callers must
            // pass valid SQL fragments.
            if (!paramString3.equals("")) {
                str2 = str2 + " where " + paramString3;
            }
            // Only the "select ... from" part was lowercased. The where and order-by text keep the
            // case the caller gave.
            localCursor = getValue(!paramString5.equals("") ? str2 + " order by " + paramString5 : str2);
            if (localCursor.getCount() != 0) {
                localCursor.moveToFirst();
                String[] arrayOfString = new String[localCursor.getColumnCount()];
                String str1 = "";
                for (int i = 0; i < arrayOfString.length; i++) {
                    // Column names match case-insensitively. If the name appears more than once,
                    // the last match wins.
                    if (localCursor.getColumnName(i)
                            .equalsIgnoreCase(paramString6)) {
                        str1 = localCursor.getString(i);
                        if (str1 == null) {
                            str1 = "";
                        }
                    }
                }
                return str1;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERRor-- ", e.getMessage());
            return "";
        } finally {
            if (localCursor != null) localCursor.close();
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getValue(String paramString) {
        return getWritableDatabase().rawQuery(paramString, null);
    }
}
