/*
 * A list separator of type SEPARATOR whose only content is a label read from a string resource
 * when it is built. getMessage returns that stored label regardless of the Context passed in.
 * Title, locations, dates, detail view and HTML details are null.
 */
package de.lanvono.wasserwege.net.data;

import android.content.Context;

import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.BasicDataObject;
import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.Date;
import java.util.List;

/**
 * Diese Klasse repräsentiert einen generischen Separator mit Informationen
 * innerhalb einer Listendarstellung von Informationen aus Java-Objekten
 * 
 */
public class MessageSeparator extends BasicDataObject implements IRISMessage {

	private String message;

	public MessageSeparator(Context context, int ressource) {
		// Resolved once here, so a later locale change does not alter what getMessage returns.
		message = context.getResources().getString(ressource);
	}

	@Override
	public String getMessage(Context context) {
		return message;
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.SEPARATOR;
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
	 * 0 is never a valid resource id, so it means no map symbol.
	 */
	public int getMapSymbol() {
		return 0;
	}

    @Override
    public String getHTMLDetails(Context context) {
        // TODO Hat ein Separator Details?
        return null;
    }
}
