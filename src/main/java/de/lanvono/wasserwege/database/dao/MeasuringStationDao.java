/*
 * Maps MeasuringStation objects to the MeasuringStation table for greenDAO. Several places
 * describe the same four columns (_id, isrs_code, lat, lon): the Property ordinals, the column
 * order in createTable, the bind indices in bindValues (ordinal plus one) and the cursor offsets
 * in readEntity. Adding or moving a column therefore means changing all of them together. Inserts
 * leave a null id unbound, let SQLite choose the row id and write it back through
 * updateKeyAfterInsert. An extra index on isrs_code serves lookups of stations by their code.
 */
package de.lanvono.wasserwege.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.lanvono.wasserwege.database.entity.MeasuringStation;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MeasuringStation".
 */
public class MeasuringStationDao extends AbstractDao<MeasuringStation, Long> {

	public static final String TABLENAME = "MeasuringStation";

	/**
	 * Properties of entity MeasuringStation.<br>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Isrs_code = new Property(1,
				String.class, "isrs_code", false, "isrs_code");
		public final static Property Lat = new Property(2, Float.class,
				"lat", false, "lat");
		public final static Property Lon = new Property(3, Float.class,
				"lon", false, "lon");
	};

	public MeasuringStationDao(DaoConfig config) {
		super(config);
	}

	public MeasuringStationDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The same prefix guards both the table and the index, so a call with true on an existing
		// database leaves both untouched.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"MeasuringStation\" ("
				+ //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"isrs_code\" TEXT," + // 1: isrs_code
				"\"lat\" REAL," + // 2: lat
				"\"lon\" REAL);"); // 3: lon
		// In SQLite, dropping the table in dropTable also removes this index.
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_MeasuringStation_isrs_code ON MeasuringStation"
				+ " (\"isrs_code\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"MeasuringStation\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MeasuringStation entity) {
		// The statement is reused for each entity, so the previous bindings are cleared first, and
		// any field left null goes in as SQL NULL. With a null id, _id is NULL and, being INTEGER
		// PRIMARY KEY, receives a fresh row id.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String isrs_code = entity.getIsrs_code();
		if (isrs_code != null) {
			stmt.bindString(2, isrs_code);
		}

		Float lat = entity.getLat();
		if (lat != null) {
			// The Float widens to double for binding; readEntity narrows the REAL column back with
			// getFloat.
			stmt.bindDouble(3, lat);
		}

		Float lon = entity.getLon();
		if (lon != null) {
			stmt.bindDouble(4, lon);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor: zero for a plain table query,
		// later in a joined one. The other columns follow at offset+1 to offset+3.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public MeasuringStation readEntity(Cursor cursor, int offset) {
		MeasuringStation entity = new MeasuringStation(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // isrs_code
				cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // lat
				cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // lon
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, MeasuringStation entity, int offset) {
		// Fills an existing object instead of building a new one, with the same NULL-to-null
		// handling as the constructor path.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setIsrs_code(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setLat(cursor.isNull(offset + 2) ? null : cursor
				.getFloat(offset + 2));
		entity.setLon(cursor.isNull(offset + 3) ? null : cursor
				.getFloat(offset + 3));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(MeasuringStation entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(MeasuringStation entity) {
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

}
