/*
 * Holds one point as plain fields: an id, a message id, a message type and a latitude/longitude
 * pair. The id and the coordinates are nullable wrappers, so SQL NULL maps to null for them.
 */
package de.lanvono.wasserwege.database.entity;

/**
 * Entity
 *
 */
public class MessageGeo {

    /**
     * db primary key
     */
    private Long id;
    /**
     * This field is a primitive, so unlike the other fields it can never be null. After the empty
     * constructor it is 0.
     */
    private long messageId;
    private String messageType;
    private Float coordLat;
    private Float coordLon;


    public MessageGeo() {
    }

    public MessageGeo(Long id, long messageId, String messageType, Float coordLat, Float coordLon) {
        this.id = id;
        this.messageId = messageId;
        this.messageType = messageType;
        this.coordLat = coordLat;
        this.coordLon = coordLon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Float getCoordLat() {
        return coordLat;
    }

    public void setCoordLat(Float coordLat) {
        this.coordLat = coordLat;
    }

    public Float getCoordLon() {
        return coordLon;
    }

    public void setCoordLon(Float coordLon) {
        this.coordLon = coordLon;
    }

}
