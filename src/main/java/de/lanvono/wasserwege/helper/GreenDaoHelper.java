package de.lanvono.wasserwege.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import de.lanvono.wasserwege.database.dao.DaoMaster;
import de.lanvono.wasserwege.database.dao.DaoSession;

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
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), dbName, factory);
            SQLiteDatabase db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
            daoMaster = new DaoMaster(db);
            daoMasters.put(dbName, daoMaster);
        }
        return daoMaster;
    }

    public synchronized DaoSession getDaoSession(Context context, String dbName) {
        DaoSession daoSession = daoSessions.get(dbName);
        if (daoSession == null) {
            daoSession = getDaoMaster(context, dbName, null, true).newSession();
            daoSessions.put(dbName, daoSession);
        }
        return daoSession;
    }
}
