/*
 * Implements IRISMessage as a carrier for an error: apart from the settable message type, every
 * accessor returns a fixed empty result such as null, 0, an empty string or a new empty list.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.BasicDetailView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RISErrorMessage extends BasicDataObject implements IRISMessage {
	
	/**
	 * Null until setMessageType is called; getMessageType returns whatever was last set.
	 */
	private IRISMessage.MessageType messageType;
	
	@Override
	public void setValue(String _pValue) {
		super.setValue(_pValue);
	}

	@Override
	public String getHTMLDetails(Context context) {
		return "";
	}

	@Override
	public MessageType getMessageType() {
		return messageType;
	}
	
	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	@Override
	public String getTitle() {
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
	public List<GeoPoint> getGeoLocations() {
		// A fresh empty list on each call, so callers iterating locations find nothing to draw
		// instead of null.
		return new ArrayList<GeoPoint>();
	}

	@Override
	public int getMapSymbol() {
		return 0;
	}

	@Override
	public String getMessage(Context context) {
		return null;
	}

	@Override
	public BasicDetailView getDetailView(Context context) {
		return null;
	}

}
