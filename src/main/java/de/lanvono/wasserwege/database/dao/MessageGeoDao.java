/*
 * Maps MessageGeo entities to the "MessageGeo" table for greenDAO; each entity is one coordinate
 * point tagged with a message id and a type. Schema creation, statement binding and cursor reading
 * follow the same column order, with bind positions one above the property ordinal. message_id is
 * NOT NULL and held as a primitive long, so it is always bound and read without a null check.
 * _queryMessage_Fk_geo caches one prepared query that loads all points of a message.
 */
package de.lanvono.wasserwege.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MessageGeo".
 */
public class MessageGeoDao extends AbstractDao<MessageGeo, Long> {

	public static final String TABLENAME = "MessageGeo";

	/**
	 * Properties of entity MessageGeo.<br>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		/**
		 * Declared as primitive long, unlike the other properties, to match the NOT NULL column.
		 */
		public final static Property MessageId = new Property(1, long.class,
				"messageId", false, "message_id");
		public final static Property MessageType = new Property(2,
				String.class, "messageType", false, "message_type");
		public final static Property CoordLat = new Property(3, Float.class,
				"coordLat", false, "coord_lat");
		public final static Property CoordLon = new Property(4, Float.class,
				"coordLon", false, "coord_lon");
	};

	public MessageGeoDao(DaoConfig config) {
		super(config);
	}

	public MessageGeoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"MessageGeo\" ("
				+ //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"message_id\" INTEGER NOT NULL ," + // 1: messageId
				"\"message_type\" TEXT," + // 2: messageType
				"\"coord_lat\" REAL," + // 3: coordLat
				"\"coord_lon\" REAL);"); // 4: coordLon
		// Indexes on both coordinates serve the subquery in DBWasswerwege that filters this table
		// by coord_lat and coord_lon.
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_MessageGeo_coord_lat ON MessageGeo" + " (\"coord_lat\");");
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_MessageGeo_coord_lon ON MessageGeo" + " (\"coord_lon\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"MessageGeo\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MessageGeo entity) {
		// Bindings are cleared because the statement is reused. Nullable values left unbound are
		// stored as NULL, and a null id lets SQLite assign the next rowid.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Bound with no null check, as the NOT NULL column requires.
		stmt.bindLong(2, entity.getMessageId());

		String messageType = entity.getMessageType();
		if (messageType != null) {
			stmt.bindString(3, messageType);
		}

		Float coordLat = entity.getCoordLat();
		if (coordLat != null) {
			stmt.bindDouble(4, coordLat);
		}

		Float coordLon = entity.getCoordLon();
		if (coordLon != null) {
			stmt.bindDouble(5, coordLon);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the index of this entity's first column in the cursor.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public MessageGeo readEntity(Cursor cursor, int offset) {
		// Arguments follow the MessageGeo constructor's parameter order; only messageId is read
		// without an isNull check.
		MessageGeo entity = new MessageGeo(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // messageId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageType
				cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // coordLat
				cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // coordLon
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, MessageGeo entity, int offset) {
		// Refills an existing entity in place with the same column handling.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setMessageId(cursor.getLong(offset + 1));
		entity.setMessageType(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setCoordLat(cursor.isNull(offset + 3) ? null : cursor
				.getFloat(offset + 3));
		entity.setCoordLon(cursor.isNull(offset + 4) ? null : cursor
				.getFloat(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(MessageGeo entity, long rowId) {
		// Writes SQLite's rowid back to the entity, so getId works right after an insert.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(MessageGeo entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Built lazily by _queryMessage_Fk_geo and then reused; the build is guarded by this DAO's
	 * monitor.
	 */
	private Query<MessageGeo> message_Fk_geoQuery;

	/** Loads the geo points belonging to the given message. */
	public List<MessageGeo> _queryMessage_Fk_geo(long messageId) {
		// Synchronizing on the DAO lets only one thread build the query; eq(null) just reserves
		// parameter slot 0.
		synchronized (this) {
			if (message_Fk_geoQuery == null) {
				QueryBuilder<MessageGeo> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.MessageId.eq(null));
				message_Fk_geoQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives the calling thread its own instance, so setting the parameter
		// here does not change a query another thread is running. With messageId 42, slot 0 is
		// filled and list returns every row whose message_id is 42, or an empty list.
		Query<MessageGeo> query = message_Fk_geoQuery.forCurrentThread();
		query.setParameter(0, messageId);
		return query.list();
	}

}
