/*
 * Maps Gates entities to the "Gates" table for greenDAO. createTable and dropTable manage the
 * schema, bindValues writes an entity into an insert or update statement, and readKey and the
 * readEntity methods turn a cursor row back into an entity. Property ordinals, column order in
 * createTable, cursor offsets and statement bind positions (ordinal plus one) all follow the same
 * sequence, so adding or moving a column means changing all four together.
 */
package de.lanvono.wasserwege.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.lanvono.wasserwege.database.entity.Gates;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Gates".
 */
public class GatesDao extends AbstractDao<Gates, Long> {

	public static final String TABLENAME = "Gates";

	/**
	 * Properties of entity Gates.<br>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * As "_id" INTEGER PRIMARY KEY this column aliases SQLite's rowid.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property GateId = new Property(1, Integer.class,
				"gateId", false, "gate_id");
		public final static Property Title = new Property(2, String.class,
				"title", false, "title");
		public final static Property IsManually = new Property(3,
				Boolean.class, "isManually", false, "is_manually");
		public final static Property IsOpen = new Property(4, Boolean.class,
				"isOpen", false, "is_open");
		public final static Property CoordLat = new Property(5, Float.class,
				"coordLat", false, "coord_lat");
		public final static Property CoordLon = new Property(6, Float.class,
				"coordLon", false, "coord_lon");
	};

	public GatesDao(DaoConfig config) {
		super(config);
	}

	public GatesDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The same optional IF NOT EXISTS prefix goes on the table and on both indexes, so
		// repeating the call with ifNotExists true succeeds.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"Gates\" ("
				+ //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"gate_id\" INTEGER," + // 1: gateId
				"\"title\" TEXT," + // 2: title
				"\"is_manually\" INTEGER," + // 3: isManually
				"\"is_open\" INTEGER," + // 4: isOpen
				"\"coord_lat\" REAL," + // 5: coordLat
				"\"coord_lon\" REAL);"); // 6: coordLon
		// Indexes on coord_lat and coord_lon serve the bounding-box query on gates in
		// DBWasswerwege.
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_Gates_coord_lat ON Gates" + " (\"coord_lat\");");
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_Gates_coord_lon ON Gates" + " (\"coord_lon\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"Gates\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Gates entity) {
		// Bindings are cleared first because the statement is reused. Any null property is skipped
		// and is therefore written as NULL, and a null id lets SQLite assign the next rowid.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer gateId = entity.getGateId();
		if (gateId != null) {
			stmt.bindLong(2, gateId);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		Boolean isManually = entity.getIsManually();
		if (isManually != null) {
			// Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
			// true.
			stmt.bindLong(4, isManually ? 1l : 0l);
		}

		Boolean isOpen = entity.getIsOpen();
		if (isOpen != null) {
			stmt.bindLong(5, isOpen ? 1l : 0l);
		}

		Float coordLat = entity.getCoordLat();
		if (coordLat != null) {
			// Floats are widened to double for binding and read back with getFloat, so the values
			// keep only float precision.
			stmt.bindDouble(6, coordLat);
		}

		Float coordLon = entity.getCoordLon();
		if (coordLon != null) {
			stmt.bindDouble(7, coordLon);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the index of this entity's first column in the cursor, so the row may sit
		// after other columns in a joined query.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Gates readEntity(Cursor cursor, int offset) {
		// Arguments follow the Gates constructor's parameter order. Each column becomes null when
		// the cursor holds NULL; otherwise, for example, is_open 0 becomes false.
		Gates entity = new Gates(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gateId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isManually
				cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isOpen
				cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // coordLat
				cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6) // coordLon
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Gates entity, int offset) {
		// Refills an existing entity in place, with the same null handling as the constructor
		// form.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setGateId(cursor.isNull(offset + 1) ? null : cursor
				.getInt(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setIsManually(cursor.isNull(offset + 3) ? null : cursor
				.getShort(offset + 3) != 0);
		entity.setIsOpen(cursor.isNull(offset + 4) ? null : cursor
				.getShort(offset + 4) != 0);
		entity.setCoordLat(cursor.isNull(offset + 5) ? null : cursor
				.getFloat(offset + 5));
		entity.setCoordLon(cursor.isNull(offset + 6) ? null : cursor
				.getFloat(offset + 6));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Gates entity, long rowId) {
		// Copies the rowid assigned by SQLite into the entity, so getId works right after an
		// insert.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Gates entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets greenDAO update and refresh these entities.
		return true;
	}

}
