/*
 * Carries one text to show in place of data, typed NODATA. The text is fixed at construction,
 * either looked up from a string resource through the given Context or passed in directly.
 * getMessage ignores its own Context argument, all other getters return null, and the map symbol
 * is 0.
 */
package de.lanvono.wasserwege.net.data;

import android.content.Context;

import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.BasicDataObject;
import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.Date;
import java.util.List;

/**
 * Diese Klasse repräsentiert ein Datenobjekt bei dem keine konkreten Daten zur
 * Verfügung stehen
 * 
 */
public class MessageNoData extends BasicDataObject implements IRISMessage {

	private String message;

	public MessageNoData(Context context, int ressource) {
		// Resolves the resource right away, so the text follows the Context's locale at
		// construction; an unknown id throws Resources.NotFoundException.
		message = context.getResources().getString(ressource);
	}

	public MessageNoData(Context context, String message) {
		this.message = message;
	}

	@Override
	public String getMessage(Context context) {
		return message;
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.NODATA;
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
	
	public int getMapSymbol() {
		return 0;
	}

    @Override
    public String getHTMLDetails(Context context) {
        return null;
    }
}
