/*
 * Keeps the user's filter choices (visible message types, validity date range, last update time)
 * and mirrors most of them into SharedPreferences, writing each change through at once. It also
 * holds the loaded messages in memory: a map from message type to list, filled by the loaders, and
 * a separate deduplicated message list. The constructor restores the stored values and starts with
 * an empty list for each of the five message types. Service addresses come from preferences,
 * falling back to the constants.
 */
package de.lanvono.wasserwege.net;

import android.content.SharedPreferences;

import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds all settings, which can be changed by the user in preference
 * 
 */
public class Settings implements Cloneable {
	@SuppressWarnings("unused")
	private static final String TAG = Settings.class.getSimpleName();

	/**
	 * SharedPreferences for handling saving and restoring options
	 */
	private SharedPreferences sharedPref = null;

	/**
	 * Determine what kind of messages should be shown
	 */
	public boolean messageFTMVisible = true, messageWRMVisible = true, messageICEMVisible = true, 
				   messageGATEVisible = true;

	/**
	 * Indicates if Looking up for Locations is allowed/possible
	 */
	private boolean locationSearchMode = false;
	/**
	 * Selected Validity range
	 */
	private Date validityFrom = new Date(), validityTo = new Date();
	/**
	 * Containts all Messages after a User Refresh his Data
	 */
	public Map<MessageType, List<IRISMessage>> messageMap = new HashMap<MessageType, List<IRISMessage>>();

	/**
	 * List of single IRIS/Place Messages
	 */
	public List<IRISMessage> messagesList = new ArrayList<IRISMessage>();

	/**
	 * Date of the last update (Only after user Refresh)
	 */
	private Date lastUpdate;

	/**
	 * Adressen der Dienste (ELWIS NtS-Server und Watergates-Dienst), in den
	 * Preferences aenderbar
	 */
	public static final String ELWIS_URL = "http://nts.elwis.de/server/MessageServer.php";
	/**
	 * Default used by getWatergatesUrl when the preference "watergatesUrl" is not set.
	 */
	public static final String WATERGATES_URL = "http://203.0.113.10/Watergates/";

	/**
	 * The stored values override the field initializers; when a key is absent only gates default
	 * to visible, the other three types default to hidden.
	 */
	public Settings(SharedPreferences sharedPref) {
		this.sharedPref = sharedPref;
		messageFTMVisible = sharedPref.getBoolean("messageFTMVisible", false);
		messageWRMVisible = sharedPref.getBoolean("messageWRMVisible", false);
		messageICEMVisible = sharedPref.getBoolean("messageICEMVisible", false);
		messageGATEVisible = sharedPref.getBoolean("messageGATEVisible", true);
		try {
			SimpleDateFormat simpleDateFormater = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.GERMAN);
			// Dates are stored as day strings, so both bounds come back at midnight; the default
			// is today's day string, giving midnight today.
			validityFrom = simpleDateFormater.parse(sharedPref.getString(
					"validityFrom",
					simpleDateFormater.format(new Date())));
			validityTo = simpleDateFormater.parse(sharedPref.getString(
					"validityTo",
					simpleDateFormater.format(new Date())));
			SimpleDateFormat simpleDateTimeFormater = new SimpleDateFormat(
					"yyyy-MM-dd, HH:mm", Locale.GERMAN);
			// The key is checked first so a missing timestamp leaves lastUpdate null instead of
			// parsing null.
			lastUpdate = sharedPref.contains("lastupdate") ? simpleDateTimeFormater.parse(sharedPref.getString(
					"lastupdate", null)) : null;
		} catch(ParseException e) {
			// If any stored string fails to parse, both bounds fall back to the current moment
			// including time of day, and lastUpdate stays null unless it parsed before the
			// failure.
			validityFrom = new Date();
			validityTo = new Date();
		}
		// Run last so every type starts with an empty list and messageMap.get never returns null
		// for these types.
		makeNewMessageMap();
	}

	public boolean isMessageFTMVisible() {
		return messageFTMVisible;
	}

	public void setMessageFTMVisible(boolean messageFTMVisible) {
		this.messageFTMVisible = messageFTMVisible;
		// commit writes synchronously, so the value is stored before the setter returns; the other
		// visibility and date setters follow the same pattern.
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("messageFTMVisible", this.messageFTMVisible);
		editor.commit();
	}

	public boolean isMessageWRMVisible() {
		return messageWRMVisible;
	}

	public void setMessageWRMVisible(boolean messageWRMVisible) {
		this.messageWRMVisible = messageWRMVisible;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("messageWRMVisible", this.messageWRMVisible);
		editor.commit();
	}

	public boolean isMessageICEMVisible() {
		return messageICEMVisible;
	}

	public void setMessageICEMVisible(boolean messageICEMVisible) {
		this.messageICEMVisible = messageICEMVisible;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("messageICEMVisible", this.messageICEMVisible);
		editor.commit();
	}

	public boolean isMessageGATEVisible() {
		return messageGATEVisible;
	}

	public void setMessageGATEVisible(boolean messageGATEVisible) {
		this.messageGATEVisible = messageGATEVisible;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("messageGATEVisible", this.messageGATEVisible);
		editor.commit();
	}
	
	public boolean isPLACEMode() {
		return locationSearchMode;
	}

	/**
	 * Unlike the other flags, this one is kept only in memory and starts as false after each
	 * construction.
	 */
	public void setPlaceMode(boolean messagePLACEVisible) {
		this.locationSearchMode = messagePLACEVisible;
	}

	public Date getValidityFrom() {
		return validityFrom;
	}

	public void setValidityFrom(Date validityFrom) {
		this.validityFrom = validityFrom;
		SharedPreferences.Editor editor = sharedPref.edit();
		// Only the day is saved, so any time of day in the given date is lost after a restart.
		editor.putString("validityFrom", new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(validityFrom));
		editor.commit();
	}

	public Date getValidityTo() {
		return validityTo;
	}

	public void setValidityTo(Date validityTo) {
		this.validityTo = validityTo;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("validityTo", new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(validityTo));
		editor.commit();
	}

	/**
	 * @return the list with IRISMessage objects currently searched
	 */
	public List<IRISMessage> getMessageList() {
		// Returns the live list, so callers that change it change these settings.
		return messagesList;
	}
	
	public void clearListMessages(){
		messagesList.clear();
	}

	/**
	 * Add messages to the list of all messages
	 * 
	 * @param m
	 *            the message to be added
	 */
	public void addToListMessages(IRISMessage m) {
		// Duplicates are detected with contains, i.e. equals of the message class.
		if (!messagesList.contains(m)) {
			messagesList.add(m);	
		}
	}
	
	public void makeNewMessageMap(){
		// Replaces the contents of the current map object, so anyone holding this map sees the
		// cleared lists.
		messageMap.clear();
		messageMap.put(MessageType.GATE,new ArrayList<IRISMessage>());
		messageMap.put(MessageType.FTM,new ArrayList<IRISMessage>());
		messageMap.put(MessageType.ICEM,new ArrayList<IRISMessage>());
		messageMap.put(MessageType.WRM,new ArrayList<IRISMessage>());
		messageMap.put(MessageType.PLACE,new ArrayList<IRISMessage>());
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the preferences, map and list with
	 * this instance.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void copy(Settings newSettings) {
		// The map and the list are assigned by reference, so both instances share them afterwards;
		// sharedPref is not taken over and nothing is written to preferences.
		this.messageFTMVisible = newSettings.messageFTMVisible;
		this.messageGATEVisible = newSettings.messageGATEVisible;
		this.messageICEMVisible = newSettings.messageICEMVisible;
		this.messageWRMVisible = newSettings.messageWRMVisible;
		this.locationSearchMode = newSettings.locationSearchMode;
		this.messageMap = newSettings.messageMap;
		this.messagesList = newSettings.getMessageList();
		this.validityFrom = newSettings.validityFrom;
		this.validityTo = newSettings.validityTo;
		this.lastUpdate = newSettings.lastUpdate;
	}

	public void setUpdateDate(Date updateDate) {
		lastUpdate = updateDate;
		// A null date clears only the in-memory value; the stored timestamp stays and is read back
		// by the next constructor.
		if (updateDate != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd, HH:mm", Locale.GERMANY);
			String formattedDate = formatter.format(updateDate);
			editor.putString("lastupdate", formattedDate);
			editor.commit();
		}
	}

	public String getElwisUrl() {
		// The preference "elwisUrl" overrides the built-in default when it is set.
		return sharedPref.getString("elwisUrl", ELWIS_URL);
	}

	public String getWatergatesUrl() {
		return sharedPref.getString("watergatesUrl", WATERGATES_URL);
	}

	public Date getUpdateDate() {
		return lastUpdate;
	}

	public Map<MessageType, List<IRISMessage>> getMessageMap() {
		return messageMap;
	}

	/**
	 * CHECKS whether all lists in the hashmap are empty
	 * 
	 * @return true, if all lists of the messageMap are empty
	 */
	public boolean MessageMapIsEmpty() {
		// A null map counts as empty; otherwise the first list with at least one entry ends the
		// check with false.
		if (messageMap != null) {
			Iterator<Entry<MessageType, List<IRISMessage>>> iterator = messageMap
					.entrySet().iterator();
			Entry<MessageType, List<IRISMessage>> currentEntryOfMap;
			while (iterator.hasNext()) {
				currentEntryOfMap = iterator.next();
				if (currentEntryOfMap.getValue().size() > 0) {
					return false;
				}
			}
		} else {
			return true;
		}
		return true;
	}
}
