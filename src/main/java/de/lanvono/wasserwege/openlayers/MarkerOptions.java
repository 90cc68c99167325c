/*
 * Mutable holder of marker attributes, filled either through the full constructor or through
 * chained setters that each return this; OL3MapView wraps each instance in a Marker.
 */
package de.lanvono.wasserwege.openlayers;

/**
 * MakerOptions Class that works like Google Maps MarkerOptions.
 */
public class MarkerOptions {
    private String id = null;
    private String type;
    private LatLng position;
    private String icon;
    private String title;
    private String desc;

    public MarkerOptions(String id, String type, LatLng position, String icon, String title, String desc) {
        this.id = id;
        this.type = type;
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }

    public MarkerOptions() {
        // Every attribute starts as null and must be set before the marker is rendered.
        this(null, null, null,null, null, null);
    }

    /**
     * Each fluent setter overwrites the field and returns the same instance for chaining.
     */
    public MarkerOptions id(String id) {
        this.id = id;
        return this;
    }

    public MarkerOptions type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Sets the marker's position as a LatLng object.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(String icon) { this.icon = icon; return this; }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The description is optional; OL3MapView leaves it out of the marker array when it is null.
     */
    public MarkerOptions desc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getType() { return this.type; }

    public LatLng getPosition() {
        return position;
    }

    public String getIcon() { return icon;}

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return desc;
    }
}
