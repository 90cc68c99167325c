/*
 * Holds one DAO each for gates, messages, message geo points and measuring stations over a single
 * SQLiteDatabase. The constructor clones each DAO config from the shared map and gives the copy
 * its own identity scope of the requested type, so entity caches belong to this session only.
 * clear empties all four caches together, and the getters hand out the DAOs created once in the
 * constructor.
 */
package de.lanvono.wasserwege.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.database.entity.MeasuringStation;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig gatesDaoConfig;
	private final DaoConfig messageDaoConfig;
	private final DaoConfig messageGeoDaoConfig;
	private final DaoConfig measuringStationDaoConfig;

	private final GatesDao gatesDao;
	private final MessageDao messageDao;
	private final MessageGeoDao messageGeoDao;
	private final MeasuringStationDao measuringStationDao;

	/**
	 * The map must hold an entry for each of the four DAO classes; a missing one makes get return
	 * null, and clone then throws NullPointerException.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning before initIdentityScope leaves the shared config untouched, so sessions built
		// from the same map do not share caches.
		gatesDaoConfig = daoConfigMap.get(GatesDao.class).clone();
		gatesDaoConfig.initIdentityScope(type);

		messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
		messageDaoConfig.initIdentityScope(type);

		messageGeoDaoConfig = daoConfigMap.get(MessageGeoDao.class).clone();
		messageGeoDaoConfig.initIdentityScope(type);

		measuringStationDaoConfig = daoConfigMap.get(MeasuringStationDao.class).clone();
		measuringStationDaoConfig.initIdentityScope(type);

		gatesDao = new GatesDao(gatesDaoConfig, this);
		messageDao = new MessageDao(messageDaoConfig, this);
		messageGeoDao = new MessageGeoDao(messageGeoDaoConfig, this);
		measuringStationDao = new MeasuringStationDao(measuringStationDaoConfig, this);

		// Registering lets the generic session methods find the DAO for an entity class.
		registerDao(Gates.class, gatesDao);
		registerDao(Message.class, messageDao);
		registerDao(MessageGeo.class, messageGeoDao);
		registerDao(MeasuringStation.class, measuringStationDao);
	}

	/**
	 * Drops cached entities only; rows in the database are unaffected.
	 */
	public void clear() {
		gatesDaoConfig.getIdentityScope().clear();
		messageDaoConfig.getIdentityScope().clear();
		messageGeoDaoConfig.getIdentityScope().clear();
		measuringStationDaoConfig.getIdentityScope().clear();
	}

	public GatesDao getGatesDao() {
		return gatesDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public MessageGeoDao getMessageGeoDao() {
		return messageGeoDao;
	}

	public MeasuringStationDao getMeasuringStationDao() {
		return measuringStationDao;
	}

}
