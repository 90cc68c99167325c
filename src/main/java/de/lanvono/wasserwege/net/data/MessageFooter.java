/*
 * A list footer marker whose only meaningful answer is its type, FOOTER. Every other IRISMessage
 * getter returns null and getMapSymbol returns 0, so callers must check the type before using
 * title, locations, dates, message or details.
 */
package de.lanvono.wasserwege.net.data;

import android.content.Context;

import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.BasicDataObject;
import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.Date;
import java.util.List;

/**
 * Diese Klasse repräsentiert einen Footer mit Informationen innerhalb einer
 * Listendarstellung von Informationen aus Java-Objekten
 * 
 * 
 */
public class MessageFooter extends BasicDataObject implements IRISMessage {

	@Override
	public String getMessage(Context context) {
		return null;
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.FOOTER;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public List<GeoPoint> getGeoLocations() {
		return null;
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
	public BasicDetailView getDetailView(Context context) {
		return null;
	}
	
	/**
	 * Returns 0, which Android never assigns as a resource id, so it marks the absence of a map
	 * symbol.
	 */
	public int getMapSymbol() {
		return 0;
	}

    @Override
    public String getHTMLDetails(Context context) {
        return null;
    }

}
