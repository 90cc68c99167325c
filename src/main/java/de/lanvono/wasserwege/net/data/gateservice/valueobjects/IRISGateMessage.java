/*
 * Represents one gate as an IRISMessage of type GATE, built entirely in the constructor, which
 * also picks the map icon from the manual and open flags. The single date serves as both start and
 * end of validity. getDetailView creates a new GateDetailView for the stored gate id on each call,
 * and getMessage always returns null.
 */
package de.lanvono.wasserwege.net.data.gateservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.BasicDetailView;
import de.lanvono.wasserwege.widgets.GateDetailView;

import java.util.Date;
import java.util.List;

/**
 * Klasse, welche IRISGate Nachrichten zur Verfuegung stellt
 *
 */

public class IRISGateMessage implements IRISMessage {
	
	private int id;
	private String title;
	private Date date;
	private List<GeoPoint> geoLocations;
	private boolean isOpen;
	private boolean isManual;
	private int mapSymbol;
	
	public IRISGateMessage(String title, Date date, List<GeoPoint> location, boolean isOpen, boolean isManual, int id){
		
		this.title = title;
		this.date = date;
		// Stored as passed and not copied, so later changes by the caller show up in
		// getGeoLocations.
		this.geoLocations = location;
		this.isOpen = isOpen;
		this.isManual = isManual;
		// Manual takes precedence over open: isManual=true gives the manual icon whatever isOpen
		// is; otherwise isOpen picks the open or the closed icon.
		if (isManual)
			this.mapSymbol = R.drawable.gate_manual_map_icon;
		else if (isOpen)
			this.mapSymbol = R.drawable.gate_map_icon;
		else
			this.mapSymbol = R.drawable.gate_map_closed_icon;
		this.id = id;
	}
	
	public int getGateId(){
		return id;
	}
	
	@Override
	public MessageType getMessageType() {
		return MessageType.GATE;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public Date getDateStart() {
		return date;
	}
	
	@Override
	public Date getDateEnd() {
		return date;
	}
	
	@Override
	public List<GeoPoint> getGeoLocations() {
		return geoLocations;
	}

	@Override
	public String getMessage(Context context) {
		return null;
	}
	
	@Override
	public BasicDetailView getDetailView(Context context) {
		return new GateDetailView(context, id);
	}

	@Override
	public int getMapSymbol() {
		return mapSymbol;
	}

    @Override
    public String getHTMLDetails(Context context) {
        // TODO Erstellung der HTML Darstellung der Details
        return "<B>Schleuse</B><BR>Hier kommen Schleusen Details: ID: " + id;
    }
	
    public boolean isOpen() {
    	return isOpen;
    }
    
    public boolean isManual() {
    	return isManual;
    }
}
