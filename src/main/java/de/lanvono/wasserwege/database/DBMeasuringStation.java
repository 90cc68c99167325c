/*
 * Looks up a measuring station by its ISRS code through the application-wide greenDAO session and
 * returns the first matching row, or null when there is none.
 */
package de.lanvono.wasserwege.database;

import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.database.dao.DaoSession;
import de.lanvono.wasserwege.database.dao.MeasuringStationDao;
import de.lanvono.wasserwege.database.entity.MeasuringStation;
import de.lanvono.wasserwege.helper.GreenDaoHelper_;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DBMeasuringStation {
    private final static String TAG = DBMeasuringStation.class.getSimpleName();

    /**
     * No ordering is set on the query, so if several rows share the code the one returned is
     * whichever the database yields first. An empty result gives null rather than an exception, so
     * callers must check for null.
     */
    public MeasuringStation findMeasuringStationByISRS(String ISRSCode) {
        DaoSession daoSession = GreenDaoHelper_
                .getInstance_(
                        WasserwegeApp.getInstance().getApplicationContext())
                .getDaoSession(
                        WasserwegeApp.getInstance().getApplicationContext(),
                        DBWasswerwege.DATABASENAME);

        MeasuringStationDao measuringStationDao = daoSession
                .getMeasuringStationDao();

        QueryBuilder<MeasuringStation> qb = measuringStationDao.queryBuilder();
        qb.where(MeasuringStationDao.Properties.Isrs_code.eq(ISRSCode));
        List<MeasuringStation> results = qb.list();
        if (results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }


}
