/*
 * Read-only map marker whose getters all delegate to the MarkerOptions it holds, so later changes
 * to that options object show through the marker.
 */
package de.lanvono.wasserwege.openlayers;

/**
 * Marker pendant of Google Maps.
 */
public class Marker {
  private final MarkerOptions options;

  public Marker(MarkerOptions options) {
    this.options = options;
  }

  public String getId() {
    return options.getId();
  }

  public String getType() { return options.getType(); }

  public LatLng getPosition() {
    return options.getPosition();
  }

  public String getTitle() { return options.getTitle(); }

  public String getDescription() { return options.getDescription(); }

  public String getIcon() { return options.getIcon(); }
}
