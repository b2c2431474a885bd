/*
 * Keeps a local SQLite store for weather forecasts, river level readings and news items. The
 * schema comes from SQL asset files run in onCreate and onUpgrade, while the static accessors take
 * the database from DatabaseManager rather than from a helper instance. Writers take a JSONObject,
 * copy its fields into ContentValues and update-then-insert inside a transaction; readers run raw
 * queries, map cursor rows into model objects and return null when no row matches. Every accessor
 * is static synchronized, so they lock on the class and run one at a time.
 */
package com.milerex.femred.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milerex.femred.Models.VijestModel;
import com.milerex.femred.Models.VodostajModel;
import com.milerex.femred.Models.VremenskaPrognozaModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the
     * next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "FEMRED.db";

    private static final String KEY_ID = "id";

    private static final String TABLE_PROGNOZA = "vremenska_prognozna";
    private static final String TABLE_VIJESTI = "vijesti";
    private static final String TABLE_VODOSTAJ = "vodostaj";

    private final Context context;
    /**
     * Static but assigned in every constructor call, so it stays null until some DatabaseHelper
     * has been built, and getVijesti logs through it whenever rows match.
     */
    private static GlobalConfig globalConfig;



    /**
     * Passing DATABASE_VERSION lets SQLiteOpenHelper choose between onCreate and onUpgrade when
     * the database is opened; the context is kept to reach the asset files.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        globalConfig = new GlobalConfig(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
// Getting tables creation queries from SQL file
        try {
            // Schema lives in an asset file; a failure is rethrown, so the database is not marked
            // created and the next open tries again.
            String[] statements = SQLParser.parseSqlFile(this.context.getResources().getAssets().open("create_database.sql"));
            // The parser yields separate statements because execSQL runs a single statement per
            // call.
            for( String statement : statements ) {
                db.execSQL(statement);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
// Upgrading database tables from SQL file
        try {
            // Runs whatever upgrade_database.sql holds regardless of oldVersion and newVersion, so
            // the same script applies to every version step.
            String[] statements = SQLParser.parseSqlFile(this.context.getResources().getAssets().open("upgrade_database.sql"));
            for( String statement : statements ) {
                db.execSQL(statement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public static synchronized VremenskaPrognozaModel getPrognozu(int stanicaID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Only the row with dan = 1 is read; insertUpdatePrognozu stores dan as 1 plus the JSON
        // "dan" value, so this is the entry written with "dan" 0 or without that key.
        String selectQuery = "SELECT * FROM " + TABLE_PROGNOZA + " WHERE " + KEY_ID + " = " + stanicaID + " AND dan = 1";

        Cursor c = db.rawQuery(selectQuery, null);

        VremenskaPrognozaModel prognoza = null;

        // With no match the method returns null rather than an empty model; if several rows share
        // the id and dan, only the first is read.
        if (c.getCount() > 0) {
            c.moveToFirst();

            prognoza = new VremenskaPrognozaModel();
            prognoza.temp = c.getInt(c.getColumnIndex("temp"));
            prognoza.tMin = c.getInt(c.getColumnIndex("tMin"));
            prognoza.tMax = c.getInt(c.getColumnIndex("tMax"));
            prognoza.bVjetra = c.getInt(c.getColumnIndex("bVjetra"));
            prognoza.sVjetar = c.getString(c.getColumnIndex("sVjetar"));
            prognoza.sVjetra = c.getInt(c.getColumnIndex("sVjetra"));
            prognoza.grad = c.getString(c.getColumnIndex("grad"));
            prognoza.slika = c.getString(c.getColumnIndex("slika"));
            prognoza.dan = c.getInt(c.getColumnIndex("dan"));
        }
        c.close();
        return prognoza;
    }

    public static synchronized ArrayList<VremenskaPrognozaModel> getFullPrognozu(int stanicaID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // No dan filter here, so every stored day for the station comes back, in SQLite's order
        // since there is no ORDER BY.
        String selectQuery = "SELECT * FROM " + TABLE_PROGNOZA + " WHERE " + KEY_ID + " = " + stanicaID;

        Cursor c = db.rawQuery(selectQuery, null);

        // Stays null when the station has no rows, so callers must check for null rather than an
        // empty list.
        ArrayList<VremenskaPrognozaModel> prognoza = null;

        if (c.getCount() > 0) {
            prognoza = new ArrayList<>();

            c.moveToFirst();
            while (!c.isAfterLast()) {
                VremenskaPrognozaModel pr = new VremenskaPrognozaModel();
                pr.temp = c.getInt(c.getColumnIndex("temp"));
                pr.tMin = c.getInt(c.getColumnIndex("tMin"));
                pr.tMax = c.getInt(c.getColumnIndex("tMax"));
                pr.bVjetra = c.getInt(c.getColumnIndex("bVjetra"));
                pr.sVjetar = c.getString(c.getColumnIndex("sVjetar"));
                pr.sVjetra = c.getInt(c.getColumnIndex("sVjetra"));
                pr.grad = c.getString(c.getColumnIndex("grad"));
                pr.slika = c.getString(c.getColumnIndex("slika"));
                pr.dan = c.getInt(c.getColumnIndex("dan"));

                prognoza.add(pr);

                c.moveToNext();
            }
        }
        c.close();
        return prognoza;
    }

    public static synchronized void insertUpdatePrognozu(int stanicaID,JSONObject prognoza) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            // Stored days start at 1: a JSON "dan" of 0 gives 1, 2 gives 3, and a missing key also
            // gives 1.
            int dan = 1;

            if(prognoza.has("dan")) {
                dan += prognoza.getInt("dan");
            }

            ContentValues values = new ContentValues();
            values.put(KEY_ID, stanicaID);
            // getInt and getString throw JSONException for a missing key, so an incomplete object
            // skips the write and lands in the catch.
            values.put("temp", prognoza.getInt("temp"));
            values.put("tMin", prognoza.getInt("tMin"));
            values.put("tMax", prognoza.getInt("tMax"));
            values.put("bVjetra", prognoza.getInt("bVjetra"));
            values.put("sVjetar", prognoza.getString("sVjetar"));
            values.put("sVjetra", prognoza.getInt("sVjetra"));
            values.put("grad", prognoza.getString("grad"));
            values.put("slika", prognoza.getString("slika"));
            values.put("dan", dan);

            // Upsert keyed on station id and day: update returns the number of rows changed, and
            // only when it is 0 is a new row inserted, so a second call for station 7, day 2
            // overwrites that row.
            if (db.update(TABLE_PROGNOZA, values, KEY_ID+" = "+stanicaID+" AND dan = "+dan, null) == 0) {
                db.insert(TABLE_PROGNOZA, null, values);
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            db.setTransactionSuccessful();
            // closeDatabase balances the openDatabase call at the start of the method.
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private static synchronized int cleanDB() {

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        try {

            // Empties all three tables but keeps their schema; each DELETE runs on its own outside
            // a transaction, so a failure partway leaves the earlier tables already emptied.
            db.execSQL("DELETE FROM " + TABLE_PROGNOZA + ";");
            db.execSQL("DELETE FROM " + TABLE_VIJESTI + ";");
            db.execSQL("DELETE FROM " + TABLE_VODOSTAJ + ";");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return 5;
    }

    public static synchronized VodostajModel getVodostaj(int rijekaID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Readings are keyed by rijekaID and only the first matching row is mapped.
        String selectQuery = "SELECT * FROM " + TABLE_VODOSTAJ + " WHERE rijekaID = " + rijekaID;

        Cursor c = db.rawQuery(selectQuery, null);

        VodostajModel vodostaj = null;

        if (c.getCount() > 0) {
            c.moveToFirst();

            vodostaj = new VodostajModel();
            vodostaj.rijekaID = c.getInt(c.getColumnIndex("rijekaID"));
            vodostaj.temperatura = c.getLong(c.getColumnIndex("temperatura"));
            vodostaj.protok = c.getLong(c.getColumnIndex("protok"));
            vodostaj.vodostaj = c.getLong(c.getColumnIndex("vodostaj"));
            vodostaj.mjesto = c.getString(c.getColumnIndex("mjesto"));
            vodostaj.rijeka = c.getString(c.getColumnIndex("rijeka"));
            vodostaj.opis = c.getString(c.getColumnIndex("opis"));
            vodostaj.kotanule = c.getLong(c.getColumnIndex("kotanule"));
            vodostaj.kotaredovno = c.getLong(c.getColumnIndex("kotaredovno"));
            vodostaj.kotavanredno = c.getLong(c.getColumnIndex("kotavanredno"));
            vodostaj.apsminvalue = c.getLong(c.getColumnIndex("apsminvalue"));
            vodostaj.apsminvaluedatum = c.getString(c.getColumnIndex("apsminvaluedatum"));
            vodostaj.apsmaxvalue = c.getLong(c.getColumnIndex("apsmaxvalue"));
            vodostaj.apsmaxvaluedatum = c.getString(c.getColumnIndex("apsmaxvaluedatum"));
            vodostaj.razlika = c.getInt(c.getColumnIndex("razlika"));
            vodostaj.datum = c.getString(c.getColumnIndex("datum"));
            vodostaj.status = c.getInt(c.getColumnIndex("status"));
        }
        c.close();
        return vodostaj;
    }

    public static synchronized void insertUpdateVodostaj(JSONObject vodostaj){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("rijekaID", vodostaj.getInt("rijekaID"));
            values.put("temperatura", vodostaj.getLong("temperatura"));
            values.put("protok", vodostaj.getLong("protok"));
            values.put("vodostaj", vodostaj.getLong("vodostaj"));
            values.put("mjesto", vodostaj.getString("mjesto"));
            values.put("rijeka", vodostaj.getString("rijeka"));
            values.put("opis", vodostaj.getString("opis"));
            values.put("kotanule", vodostaj.getLong("kotanule"));
            values.put("kotaredovno", vodostaj.getLong("kotaredovno"));
            values.put("kotavanredno", vodostaj.getLong("kotavanredno"));
            values.put("apsminvalue", vodostaj.getLong("apsminvalue"));
            values.put("apsminvaluedatum", vodostaj.getString("apsminvaluedatum"));
            values.put("apsmaxvalue", vodostaj.getLong("apsmaxvalue"));
            values.put("apsmaxvaluedatum", vodostaj.getString("apsmaxvaluedatum"));
            // The JSON "promjena" is stored as razlika: the text "--", compared
            // case-insensitively, becomes 0, anything else goes through getLong, so "12" gives 12
            // while non-numeric text throws and skips the write.
            values.put("razlika", (vodostaj.getString("promjena").equalsIgnoreCase("--")) ? 0 : vodostaj.getLong("promjena"));
            values.put("datum", vodostaj.getString("datum"));
            values.put("status", vodostaj.getInt("status"));

            // Same update-then-insert pattern as the other writers, keyed only on rijekaID, so
            // each river keeps a single latest reading.
            if (db.update(TABLE_VODOSTAJ, values, "rijekaID = " + vodostaj.getInt("rijekaID") , null) == 0) {
                db.insert(TABLE_VODOSTAJ, null, values);
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static synchronized ArrayList<VijestModel> getVijesti(int catID, int dbTotal, int section, VodostajModel localVodostaj) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String selectQuery;
        String limit = "";
        // The LIMIT depends on section and dbTotal: section 10 with dbTotal 35 gives LIMIT 0, 35;
        // dbTotal -1 with section 20 gives LIMIT 20, 10, rows 21 to 30; dbTotal -1 with section 10
        // also takes the second branch, LIMIT 10, 10, so the third is reached only for section
        // below 10. Any other pair, such as section 5 with dbTotal 3, adds no LIMIT and returns
        // every row of the category.
        if (section == 10 && dbTotal != -1) {

            limit = " LIMIT 0, " + dbTotal;

        } else if (section >= 10 && dbTotal == -1) {

            limit = " LIMIT " + section + ", 10";

        } else if (section <= 10 && dbTotal == -1) {

            limit = " LIMIT 0, 10";
        }

        selectQuery = "SELECT * FROM " + TABLE_VIJESTI + " WHERE catID = " + catID + limit;

        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<VijestModel> vijesti = null;
        if (c.getCount() > 0) {
            globalConfig.logMsg("CT: " + c.getCount());
            try {
                // The list exists before the loop, so if a row's images or slike text is not valid
                // JSON the loop stops there and the rows read so far are returned.
                vijesti = new ArrayList<>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    VijestModel vijest = new VijestModel();
                    vijest.id = c.getInt(c.getColumnIndex("id"));
                    vijest.title = c.getString(c.getColumnIndex("title"));
                    vijest.alias = c.getString(c.getColumnIndex("alias"));
                    vijest.introtext = c.getString(c.getColumnIndex("introtext"));
                    vijest.fulltext = c.getString(c.getColumnIndex("fulltext"));
                    vijest.state = c.getInt(c.getColumnIndex("state"));
                    vijest.catid = c.getInt(c.getColumnIndex("catid"));
                    vijest.created = c.getString(c.getColumnIndex("created"));
                    vijest.images = new JSONObject(c.getString(c.getColumnIndex("images")));
                    vijest.hits = c.getInt(c.getColumnIndex("hits"));
                    // Every item shares the same localVodostaj reference the caller passed in.
                    vijest.stanjeVodostaja = localVodostaj;
                    vijest.slike = new JSONArray(c.getString(c.getColumnIndex("slike")));

                    vijesti.add(vijest);

                    c.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        } else {
            // No rows: the cursor is closed here and null is returned, not an empty list.
            c.close();
        }
        return vijesti;
    }

    public static synchronized VijestModel getVijest(int vijestID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String selectQuery;

        selectQuery = "SELECT * FROM " + TABLE_VIJESTI + " WHERE id = " + vijestID;

        Cursor c = db.rawQuery(selectQuery, null);

        VijestModel vijest = null;
        if (c.getCount() > 0) {
            try {
                c.moveToFirst();

                // vijest is assigned before the JSON parsing, so a bad images or slike value
                // returns the object with only the earlier fields set instead of null.
                vijest = new VijestModel();
                vijest.id = c.getInt(c.getColumnIndex("id"));
                vijest.title = c.getString(c.getColumnIndex("title"));
                vijest.alias = c.getString(c.getColumnIndex("alias"));
                vijest.introtext = c.getString(c.getColumnIndex("introtext"));
                vijest.fulltext = c.getString(c.getColumnIndex("fulltext"));
                vijest.state = c.getInt(c.getColumnIndex("state"));
                vijest.catid = c.getInt(c.getColumnIndex("catid"));
                vijest.created = c.getString(c.getColumnIndex("created"));
                vijest.images = new JSONObject(c.getString(c.getColumnIndex("images")));
                vijest.hits = c.getInt(c.getColumnIndex("hits"));
                // A single item looked up by id carries no water-level reading.
                vijest.stanjeVodostaja = null;
                vijest.slike = new JSONArray(c.getString(c.getColumnIndex("slike")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.close();
        return vijest;
    }

    public static synchronized void insertUpdateVijest(JSONObject vijest) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", vijest.getInt("id"));
            values.put("title", vijest.getString("title"));
            values.put("alias", vijest.getString("alias"));
            values.put("introtext", vijest.getString("introtext"));
            values.put("fulltext", vijest.getString("fulltext"));
            values.put("state", vijest.getInt("state"));
            values.put("catid", vijest.getInt("catid"));
            values.put("created", vijest.getString("created"));
            // images and slike are stored as their JSON text, which getVijesti and getVijest parse
            // back into a JSONObject and a JSONArray.
            values.put("images", vijest.getString("images"));
            values.put("hits", vijest.getInt("hits"));
            values.put("slike", vijest.getString("slike"));

            // Keyed on the item id, so reloading an item replaces its stored row instead of adding
            // a copy.
            if (db.update(TABLE_VIJESTI, values, "id = " + vijest.getInt("id") , null) == 0) {
                db.insert(TABLE_VIJESTI, null, values);
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

}
