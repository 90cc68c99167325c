/*
 * Holds one message row together with a lazily loaded list of MessageGeo entries. MessageDao fills
 * the five columns through the constructor or the setters and injects the DaoSession. getFk_geo
 * uses that session to query the geo rows for this message's id on its first call, then returns
 * the cached list on every later call.
 */
package de.lanvono.wasserwege.database.entity;

import java.util.List;

import de.greenrobot.dao.DaoException;
import de.lanvono.wasserwege.database.dao.DaoSession;
import de.lanvono.wasserwege.database.dao.MessageGeoDao;

/**
 * Entity
 *
 */
public class Message {

    /**
     * db primary key
     */
    private Long id;
    private String messageType;
    private String title;
    private String message;
    private String detailHtml;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until the first successful getFk_geo; once set, nothing in this class replaces it.
     */
    private List<MessageGeo> fk_geo;


    public Message() {
    }

    public Message(Long id, String messageType, String title, String message, String detailHtml) {
        this.id = id;
        this.messageType = messageType;
        this.title = title;
        this.message = message;
        this.detailHtml = detailHtml;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailHtml() {
        return detailHtml;
    }

    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MessageGeo> getFk_geo() {
        // An entity that no DAO with a session has attached cannot load the list. It fails here
        // rather than returning null.
        if (fk_geo == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageGeoDao targetDao = daoSession.getMessageGeoDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers return that same list.
            List<MessageGeo> fk_geoNew = targetDao._queryMessage_Fk_geo(id);
            synchronized (this) {
                if (fk_geo == null) {
                    fk_geo = fk_geoNew;
                }
            }
        }
        return fk_geo;
    }

}
