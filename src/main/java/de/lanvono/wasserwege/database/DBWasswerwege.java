/*
 * Stores and reads the app's gate and message data in the greenDAO database named by DATABASENAME.
 * The two update methods replace or append rows inside one session transaction. The load methods
 * read rows back by type, by id or inside a coordinate box, and the loadDataFromDatabase overloads
 * pick the Gates table for MessageType.GATE and the Message table for every other type. Messages
 * keep their coordinates in separate MessageGeo rows linked by message_id, so a message must be
 * inserted before its points. Each method fetches the session afresh from GreenDaoHelper_ for the
 * given context.
 */
package de.lanvono.wasserwege.database;

import android.content.Context;
import android.util.Log;

import de.lanvono.wasserwege.database.dao.DaoSession;
import de.lanvono.wasserwege.database.dao.GatesDao;
import de.lanvono.wasserwege.database.dao.MessageDao;
import de.lanvono.wasserwege.database.dao.MessageGeoDao;
import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.lanvono.wasserwege.helper.GreenDaoHelper_;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.IRISGateMessage;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class DBWasswerwege {

	/**
	 * DBMeasuringStation passes the same name to the same helper, so both classes read one
	 * database.
	 */
	public static final String DATABASENAME = "wasserwege-db";

	/**
	 * Every element of results must be an IRISGateMessage because each one is cast. Any other
	 * IRISMessage throws ClassCastException out of runInTx, and the transaction is not marked
	 * successful, so an earlier deleteAll is not kept.
	 */
	public static void updateGates(final Context context,
			final MessageType messageType, final List<IRISMessage> results,
			final boolean deleteOldData) {

		final DaoSession daoSession = GreenDaoHelper_
				.getInstance_(context).getDaoSession(context, DATABASENAME);
		GreenDaoHelper_.getInstance_(context).getDaoMaster(context,
				DATABASENAME, null, true);
		daoSession.runInTx(new Runnable() {

			@Override
			public void run() {
				// A null list changes nothing, even with deleteOldData set, because the delete
				// sits inside this check.
				if (results != null) {
					GatesDao gatesDao = daoSession.getGatesDao();
					if (gatesDao != null) {
						// deleteAll empties the whole Gates table before inserting, so the new
						// list becomes the complete set of gates.
						if (deleteOldData) {
							gatesDao.deleteAll();
						}

						for (IRISMessage iRISMessage : results) {
							Gates message = new Gates();
							message.setGateId(((IRISGateMessage) iRISMessage)
									.getGateId());
							message.setTitle(iRISMessage.getTitle());
							message.setIsManually(((IRISGateMessage) iRISMessage)
									.isManual());
							message.setIsOpen(((IRISGateMessage) iRISMessage)
									.isOpen());
							// Only the first geo location is stored per gate. A gate without
							// locations keeps null coordinates and never matches the bounding-box
							// query, because its comparisons fail on NULL.
							if (iRISMessage.getGeoLocations() != null
									&& iRISMessage.getGeoLocations().size() > 0) {

								GeoPoint geoPoint = iRISMessage
										.getGeoLocations().get(0);
								message.setCoordLat(geoPoint.getFloatLat());
								message.setCoordLon(geoPoint.getFloatLon());
							}

							gatesDao.insertInTx(message);
						}
						// Drops the cached entities from every DAO's identity scope after the bulk
						// write; the database rows stay.
						daoSession.clear();
					}
				}
			}

		});

	}

	/**
	 * messageType tags every inserted Message and MessageGeo row. It also selects which rows
	 * deleteOldData removes, so messages of other types stay untouched.
	 */
	public static void updateMessage(final Context context,
			final MessageType messageType, final List<IRISMessage> results,
			final boolean deleteOldData) {

		final DaoSession daoSession = GreenDaoHelper_
				.getInstance_(context).getDaoSession(context, DATABASENAME);
		GreenDaoHelper_.getInstance_(context).getDaoMaster(context,
				DATABASENAME, null, true);
		daoSession.runInTx(new Runnable() {

			@Override
			public void run() {
				if (results != null) {
					MessageDao messageDao = daoSession.getMessageDao();
					MessageGeoDao messageGeoDao = daoSession.getMessageGeoDao();
					if (messageDao != null) {
						if (deleteOldData) {
							// Geo rows are deleted first, and both lists are loaded by type. A
							// failure here is only logged, and the new messages are then inserted
							// next to the old ones.
							try {
								messageGeoDao
										.deleteInTx(loadMessageGeoDataFromDatabase(
												context, messageType));
								messageDao
										.deleteInTx(loadMessageDataFromDatabase(
												context, messageType));
							} catch (Exception e) {

								Log.e("WasserwegeApp", "e=" + e);
							}
						}
						for (IRISMessage iRISMessage : results) {
							Message message = new Message();
							message.setMessageType(messageType.toString());
							message.setTitle(iRISMessage.getTitle());
							message.setMessage(iRISMessage.getMessage(context));
							message.setDetailHtml(iRISMessage
									.getHTMLDetails(context));
							// Inserting writes the generated row id back into message, and the geo
							// rows below read it through getId. Moving this insert after the loop
							// would leave getId null.
							messageDao.insertInTx(message);

							if (iRISMessage.getGeoLocations() != null
									&& iRISMessage.getGeoLocations().size() > 0) {

								// Unlike gates, every point of a message is kept, each as its own
								// row.
								for (GeoPoint geoPoint : iRISMessage
										.getGeoLocations()) {
									MessageGeo messageGeo = new MessageGeo();
									messageGeo.setMessageType(messageType
											.toString());
									messageGeo.setMessageId(message.getId());
									messageGeo
											.setCoordLat(geoPoint.getFloatLat());
									messageGeo
											.setCoordLon(geoPoint.getFloatLon());

									messageGeoDao.insertInTx(messageGeo);
								}
							}
						}
						daoSession.clear();
					}
				}
			}

		});

	}

	/**
	 * Returns every MessageGeo row tagged with this type, whatever message it belongs to;
	 * updateMessage uses it for type-wide deletion.
	 */
	public static List loadMessageGeoDataFromDatabase(Context context,
			MessageType messageType) throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		MessageGeoDao messageGeoDao = daoSession.getMessageGeoDao();
		return messageGeoDao
				.queryBuilder()

				.where(MessageGeoDao.Properties.MessageType.eq(messageType
						.toString())).list();

	}

	public static List loadMessageDataFromDatabase(Context context,
			MessageType messageType) throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		MessageDao messageDao = daoSession.getMessageDao();
		return messageDao
				.queryBuilder()
				.where(MessageDao.Properties.MessageType.eq(messageType
						.toString())).list();

	}

	/**
	 * A message matches when its type equals messageType and at least one of its points lies
	 * strictly inside the box, with minX/maxX bounding coord_lat and minY/maxY bounding coord_lon.
	 * For a box from 50,7 to 51,8, a point at 50.5,7.5 matches and one at exactly 50.0 latitude
	 * does not. A message with several points inside is returned once, because IN only tests
	 * membership.
	 */
	public static List loadMessageDataFromDatabase(Context context,
			MessageType messageType, double minX, double minY, double maxX,
			double maxY) throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		MessageDao messageDao = daoSession.getMessageDao();

		// messages of this type having at least one geo point inside the bounding box
		QueryBuilder<Message> qb = messageDao.queryBuilder();
		qb.where(new StringCondition(
				"message_type = '"
						+ messageType.toString()
						+ "' AND _ID IN (SELECT message_id FROM MessageGeo WHERE coord_lat>"
						+ minX + " AND coord_lon>" + minY + " AND coord_lat<"
						+ maxX + " AND coord_lon <" + maxY + ")"));
		return qb.list();

	}

	public static List<Gates> loadGatesDataFromDatabase(Context context)
			throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		GatesDao gatesDao = daoSession.getGatesDao();
		return gatesDao.loadAll();

	}

	public static List<Gates> loadGatesDataFromDatabase(Context context,
			double minX, double minY, double maxX, double maxY)
			throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		GatesDao gatesDao = daoSession.getGatesDao();
		QueryBuilder<Gates> qb = gatesDao.queryBuilder();
		// The four conditions are combined with AND and are strict, so this is the same box rule
		// as for messages and a gate lying on the edge is excluded.
		qb.where(GatesDao.Properties.CoordLat.gt(minX),
				GatesDao.Properties.CoordLon.gt(minY),
				GatesDao.Properties.CoordLat.lt(maxX),
				GatesDao.Properties.CoordLon.lt(maxY));
		return qb.list();

	}

	public static List loadDataFromDatabase(Context context,
			MessageType messageType) throws Exception {
		// GATE rows live in their own table; all other types share the Message table.
		if (messageType == MessageType.GATE) {
			return loadGatesDataFromDatabase(context);
		} else {
			return loadMessageDataFromDatabase(context, messageType);
		}

	}

	public static List loadDataFromDatabase(Context context,
			MessageType messageType, double minX, double minY, double maxX,
			double maxY) throws Exception {
		if (messageType == MessageType.GATE) {
			return loadGatesDataFromDatabase(context, minX, minY, maxX, maxY);
		} else {
			return loadMessageDataFromDatabase(context, messageType, minX,
					minY, maxX, maxY);
		}

	}

	/**
	 * load looks up the primary key and returns null when no row has this id.
	 */
	public static Gates loadGateFromDatabase(Context context, long id)
			throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		GatesDao gatesDao = daoSession.getGatesDao();

		return gatesDao.load(id);

	}

	public static Message loadMessageFromDatabase(Context context, long id)
			throws Exception {
		DaoSession daoSession = GreenDaoHelper_.getInstance_(context)
				.getDaoSession(context, DATABASENAME);
		MessageDao messageDao = daoSession.getMessageDao();

		return messageDao.load(id);

	}
}
