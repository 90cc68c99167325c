/*
 * Holds one gate row as a mutable bean: a database key, a separate gate number, a title, a
 * manual-operation flag, an open flag and a latitude/longitude pair, all boxed so any of them may
 * be null.
 */
package de.lanvono.wasserwege.database.entity;

/**
 * Entity
 *
 */
public class Gates {

    /**
     * db primary key
     */
    private Long id;
    /**
     * Distinct from id: the map passes this number, not id, as the id parameter of the gate detail
     * page URL, while marker ids use id.
     */
    private Integer gateId;
    private String title;
    /**
     * Together with isOpen this chooses the map pin, and a true value makes isOpen irrelevant; the
     * map unboxes both, so a gate that reaches the map needs both set.
     */
    private Boolean isManually;
    private Boolean isOpen;
    private Float coordLat;
    private Float coordLon;


    public Gates() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Gates(Long id) {
        this.id = id;
    }

    public Gates(Long id, Integer gateId, String title, Boolean isManually, Boolean isOpen, Float coordLat, Float coordLon) {
        this.id = id;
        this.gateId = gateId;
        this.title = title;
        this.isManually = isManually;
        this.isOpen = isOpen;
        this.coordLat = coordLat;
        this.coordLon = coordLon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGateId() {
        return gateId;
    }

    public void setGateId(Integer gateId) {
        this.gateId = gateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIsManually() {
        return isManually;
    }

    public void setIsManually(Boolean isManually) {
        this.isManually = isManually;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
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
