/*
 * Holds one gauge station row as plain mutable fields that MeasuringStationDao reads and writes.
 * Every field is a wrapper type, so null can stand for SQL NULL. id stays null until the DAO
 * stores the row id assigned on insert.
 */
package de.lanvono.wasserwege.database.entity;

/**
 * Entity: Pegel mit seiner ISRS-Position
 *
 */
public class MeasuringStation {

    /**
     * db primary key
     */
    private Long id;
    private String isrs_code;
    private Float lat;
    private Float lon;


    public MeasuringStation() {
    }

    public MeasuringStation(Long id, String isrs_code, Float lat, Float lon) {
        this.id = id;
        this.isrs_code = isrs_code;
        this.lat = lat;
        this.lon = lon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsrs_code() {
        return isrs_code;
    }

    public void setIsrs_code(String isrs_code) {
        this.isrs_code = isrs_code;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

}
