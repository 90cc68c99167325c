/*
 * Maps Message rows to and from the Message table. The Property ordinals, the CREATE TABLE order,
 * the bind indices minus one and the cursor offsets all name the same columns: _id, message_type,
 * title, message and detail_html. Properties carries both spellings, for example messageType in
 * Java and message_type in SQL. Unlike MeasuringStationDao, this DAO keeps the DaoSession it was
 * built with and gives it to each entity it attaches. That session is what lets Message.getFk_geo
 * reach the MessageGeo DAO later.
 */
package de.lanvono.wasserwege.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.lanvono.wasserwege.database.entity.Message;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Message".
 */
public class MessageDao extends AbstractDao<Message, Long> {

	public static final String TABLENAME = "Message";

	/**
	 * Properties of entity Message.<br>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property MessageType = new Property(1,
				String.class, "messageType", false, "message_type");
		public final static Property Title = new Property(2, String.class,
				"title", false, "title");
		public final static Property Message = new Property(3, String.class,
				"message", false, "message");
		public final static Property DetailHtml = new Property(4,
				String.class, "detailHtml", false, "detail_html");
	};

	/**
	 * Stays null when the one-argument constructor is used. Entities attached then get a null
	 * session, and getFk_geo on them throws DaoException.
	 */
	private DaoSession daoSession;

	public MessageDao(DaoConfig config) {
		super(config);
	}

	public MessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With an empty prefix, CREATE TABLE fails if the table already exists; DaoMaster passes
		// false only from onCreate on a fresh file.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"Message\" ("
				+ //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"message_type\" TEXT," + // 1: messageType
				"\"title\" TEXT," + // 2: title
				"\"message\" TEXT," + // 3: message
				"\"detail_html\" TEXT);"); // 4: detailHtml
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"Message\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Message entity) {
		// Clears the previous entity's values first. A null field is simply not bound and is
		// stored as NULL. A Message with only a title therefore stores NULL in the other three
		// text columns and gets a new row id in _id.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String messageType = entity.getMessageType();
		if (messageType != null) {
			stmt.bindString(2, messageType);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(4, message);
		}

		String detailHtml = entity.getDetailHtml();
		if (detailHtml != null) {
			stmt.bindString(5, detailHtml);
		}
	}

	@Override
	protected void attachEntity(Message entity) {
		// Runs after the superclass has registered the entity. Setting the session here means each
		// Message this DAO attaches can resolve its MessageGeo list.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Message readEntity(Cursor cursor, int offset) {
		// Offsets 0 to 4 follow the CREATE TABLE order; a NULL column becomes a null field, never
		// an empty string.
		Message entity = new Message(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageType
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // detailHtml
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Message entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setMessageType(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setMessage(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setDetailHtml(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Message entity, long rowId) {
		// rowId is the id SQLite assigned. Storing it in the entity points later updates and
		// deletes of the same object at its row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Message entity) {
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
