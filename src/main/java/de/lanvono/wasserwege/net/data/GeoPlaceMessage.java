/*
 * Holds a single titled place with an optional text as an IRISMessage of type PLACE, filled
 * through setters after the no-argument constructor. The location list exists from construction
 * onward, and setGeoLocation replaces its content with the given point. Both dates and the detail
 * view are always null.
 */
package de.lanvono.wasserwege.net.data;

import android.content.Context;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Diese Klasse repräsentiert einen Geopunkt mit Information
 */
public class GeoPlaceMessage implements IRISMessage {
	
	private String message;
	private String title;
	/**
	 * Created empty in the constructor and returned directly by getGeoLocations, so callers see
	 * later setGeoLocation changes.
	 */
	private ArrayList<GeoPoint> geoLocation;
	
	public GeoPlaceMessage() {
		super();
		geoLocation = new ArrayList<GeoPoint>();
	}

	@Override
	public IRISMessage.MessageType getMessageType() {
		return MessageType.PLACE;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Date getDateStart() {
		return null;
	}

	@Override
	public Date getDateEnd() {
		return null;
	}

	@Override
	public List<GeoPoint> getGeoLocations() {
		return geoLocation;
	}
	
	public int getMapSymbol() {
		return R.drawable.map_marker;
	}

	@Override
	public String getMessage(Context context) {
		return message;
	}

	@Override
	public BasicDetailView getDetailView(Context context) {
		return null;
	}
	
	/**
	 * Clears before adding, so repeated calls keep only the latest point.
	 */
	public void setGeoLocation(GeoPoint point) {
		geoLocation.clear();
		geoLocation.add(point);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

    @Override
    public String getHTMLDetails(Context context) {
        // TODO HTML-Darstellung implementieren
        return "<H1> TEST </H1> <BR> Das ist ein Test! Wunderbar! ";
    }

}
