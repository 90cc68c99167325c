package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Basis aller Werte-Objekte einer WSV-Antwort: der Text des XML-Elements und
 * das uebergeordnete Objekt (vom WSVDataHandler gesetzt)
 */
public abstract class BasicDataObject {

	protected String value;

	/**
	 * Public and stays null unless assigned from outside this class.
	 */
	public BasicDataObject parent;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public abstract String getHTMLDetails(Context context);
}
