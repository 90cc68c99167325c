package de.lanvono.wasserwege.net.data;

import android.content.Context;

import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.Date;
import java.util.List;

/**
 * Interface, welches vollständige IRIS Nachrichten repräsentiert
 * 
 */
public interface IRISMessage {

	public MessageType getMessageType();

	public String getTitle();

	/**
	 * @return Gueltigkeit von
	 */
	public Date getDateStart();

	/**
	 * @return Gueltigkeit bis, wenn nicht gesetzt, ist dieser Wert null
	 */
	public Date getDateEnd();

	/**
	 * @return Liste mit ggf. mehreren Geographischen Raum-Koordinaten
	 */
	public List<GeoPoint> getGeoLocations();

	/**
	 * Diese Methode liefert die Ressource-ID fuer das passende Map-Symbol
	 * (vorzugsweise links-unten verankert) Beispiel, int mapSymbol =
	 * R.drawable.foo;
	 * 
	 * @return int fuer Ressource-ID
	 */
	public int getMapSymbol();

	/**
	 * @return Nachrichtentext, Null-Pointer moeglich
	 */
	public String getMessage(Context context);

	public BasicDetailView getDetailView(Context context);

    public String getHTMLDetails(Context context);
    
	/**
	 * The constant names are sent as the message type in the request. They also form class names
	 * such as RIS<name>Message in WSVDataHandler, so renaming a constant affects both.
	 */
	public enum MessageType {
        NODATA,
        FOOTER,
        SEPARATOR,
        FTM,
        ICEM,
        WRM,
        GATE,
        PLACE
    }

}
