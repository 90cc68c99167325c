/*
 * Opens each named database once and hands out its DaoMaster and one shared DaoSession. Both are
 * cached by database name in two maps that only the synchronized methods touch; the bean is a
 * singleton, so all callers share these caches. The first open of a new database file creates the
 * greenDAO tables and then fills MeasuringStation from a CSV asset within the same onCreate call.
 * getDaoSession builds on getDaoMaster, so a session always wraps the master cached for that name.
 */
package de.lanvono.wasserwege.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteStatement;

import de.lanvono.wasserwege.database.dao.DaoMaster;
import de.lanvono.wasserwege.database.dao.DaoSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EBean.Scope;

/**
 * Haelt je Datenbankname einen {@link DaoMaster} und eine {@link DaoSession}
 */
@EBean(scope = Scope.Singleton)
public class GreenDaoHelper {

    private final Map<String, DaoMaster> daoMasters = new HashMap<String, DaoMaster>();
    private final Map<String, DaoSession> daoSessions = new HashMap<String, DaoSession>();

    /**
     * @param writable true: Datenbank schreibbar oeffnen, sonst lesbar
     */
    public synchronized DaoMaster getDaoMaster(Context context, String dbName, CursorFactory factory, boolean writable) {
        DaoMaster daoMaster = daoMasters.get(dbName);
        if (daoMaster == null) {
            // Using the application context keeps the cached helper and database from holding on
            // to the calling component.
            final Context appContext = context.getApplicationContext();
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(appContext, dbName, factory) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    super.onCreate(db);
                    // Also runs after an upgrade, because DevOpenHelper.onUpgrade drops all tables
                    // and calls onCreate, which dispatches to this override. The station table is
                    // refilled each time. SQLiteOpenHelper runs onCreate in a transaction, so an
                    // exception here also undoes the table creation.
                    loadMeasuringStations(appContext, db);
                }
            };
            // writable and factory only matter on the first call for a name; later calls return
            // the cached master whatever they pass.
            SQLiteDatabase db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
            daoMaster = new DaoMaster(db);
            daoMasters.put(dbName, daoMaster);
        }
        return daoMaster;
    }

    public synchronized DaoSession getDaoSession(Context context, String dbName) {
        DaoSession daoSession = daoSessions.get(dbName);
        if (daoSession == null) {
            // A session requests a writable database with the default cursor factory, but only
            // when no master exists yet for that name.
            daoSession = getDaoMaster(context, dbName, null, true).newSession();
            daoSessions.put(dbName, daoSession);
        }
        return daoSession;
    }

    /**
     * Fuellt die Tabelle MeasuringStation aus assets/measuringstations.csv
     * (isrs_code;lat;lon, erste Zeile Kopf): Pegel ohne Koordinaten in den
     * Meldungen werden dort ueber ihren ISRS-Code gefunden
     */
    private static void loadMeasuringStations(Context context, SQLiteDatabase db) {
        // Compiled once and reused for every line; the finally block closes it even when reading
        // fails.
        SQLiteStatement insert = db.compileStatement("INSERT INTO MeasuringStation (isrs_code, lat, lon) VALUES (?, ?, ?)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("measuringstations.csv"), "UTF-8"));
            // Discards the header line. For an empty file this returns null, and the loop then
            // inserts nothing.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty strings, so "X;52.5;" yields two fields and is
                // skipped. Blank lines and lines with extra fields are skipped the same way. A
                // non-numeric lat or lon makes parseDouble throw NumberFormatException, which is
                // not caught here.
                String[] fields = line.split(";");
                if (fields.length == 3) {
                    insert.bindString(1, fields[0].trim());
                    insert.bindDouble(2, Double.parseDouble(fields[1]));
                    insert.bindDouble(3, Double.parseDouble(fields[2]));
                    insert.executeInsert();
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("measuringstations.csv nicht lesbar", e);
        } finally {
            insert.close();
        }
    }
}
