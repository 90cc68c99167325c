/*
 * Turns a SOAP response into a list of IRISMessage objects created by reflection. Each
 * result_message instantiates the class named RIS plus the message type plus Message in the
 * valueobjects package. Each nested element instantiates an EW-prefixed class named after the
 * element, which is stored in, or appended to, the parent's field named p plus that name.
 * parentObject moves down on start and back up through each object's parent link on end, while
 * lastObject and currentElementValue carry an element's text to setValue when it closes. Elements
 * whose class or field cannot be resolved are skipped together with their children, counted by
 * skipDepth.
 */
package de.lanvono.wasserwege.net.data.wsvservice;

import android.util.Log;

import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.BasicDataObject;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISErrorMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * Erzeugt aus einer WSV-Server-Antwort eine Liste mit {@link IRISMessage}s
 * 
 */
public class WSVDataHandler extends DefaultHandler {

	private static final String TAG = WSVDataHandler.class.getSimpleName();

	/*****************************
	 * Attribute
	 *****************************/

	private IRISMessage.MessageType currentMessageType = null;
	/**
	 * Characters can arrive in several chunks, so text is appended here until endElement consumes
	 * it.
	 */
	private String currentElementValue = null;

	// Last created and net acitve m-object
	private BasicDataObject lastObject;

	// Last created and net acitve object field
	private BasicDataObject parentObject;

	// List with the created m-objects from the XML
	private ArrayList<IRISMessage> messageList = null;

	// Tiefe in Elementen ohne passende Klasse oder Feld, die uebersprungen werden
	private int skipDepth = 0;

	/*****************************
	 * Konstruktor
	 *****************************/

	public WSVDataHandler(IRISMessage.MessageType mType) {
		currentMessageType = mType;
	}

	/*****************************
	 * Methoden
	 *****************************/

	public ArrayList<IRISMessage> getMessageList() {
		return messageList;
	}

	/**
	 * Init
	 */
	@Override
	public void startDocument() throws SAXException {
		// The list is created only here, so getMessageList returns null before parsing has
		// started.
		messageList = new ArrayList<IRISMessage>();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/**
	 * Element starten
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		try {
			// Inside a skipped subtree only the depth is counted, so endElement can tell when the
			// skipped element closes.
			if (skipDepth > 0) {
				/* Unterelement eines uebersprungenen Elements */
				skipDepth++;

			} else if (localName.equals("Envelope") || localName.equals("Body")
					|| localName.equals("get_messages_result")) {
				/* Ignorieren */

			} else if (localName.equals("result_error")) {
				/* Fehler */
				BasicDataObject newMessageObject = new RISErrorMessage();
				// An error result becomes both the parent for nested elements and lastObject, so
				// text directly inside result_error also reaches its setValue.
				parentObject = newMessageObject;
				messageList.add((IRISMessage) newMessageObject);
				lastObject = newMessageObject;

			} else if (localName.equals("result_message")) {
				/* Neue Message */

				String className = "RIS" + currentMessageType + "Message";
				// For example, type ICEM yields RISICEMMessage; the class needs an accessible
				// no-argument constructor for newInstance.
				BasicDataObject newMessageObject = (BasicDataObject) Class
						.forName(
								getClass().getPackage().getName()
										+ ".valueobjects." + className)
						.newInstance();

				// The message becomes the parent of its child elements, which return to it through
				// their parent links when they close.
				parentObject = newMessageObject;
				messageList.add((IRISMessage) newMessageObject);

			} else { /* Neues Unterelement */

				currentElementValue = null;
				// Set before the reflective lookups: if any of them throws, the handler stays in
				// skip mode and the element with all its children is ignored until its endElement.
				skipDepth = 1; // bis Klasse und Feld gefunden sind
				String propName = prepareSoapElementName(localName);
				// prepareSoapElementName turns ew_source into EwSource, so the class looked up is
				// EWEwSource and the parent field is pEwSource.
				String className = "EW" + propName;

				BasicDataObject newDataObject = (BasicDataObject) Class.forName(
						getClass().getPackage().getName() + ".valueobjects."
								+ className).newInstance();

				Field parentObjectPropertyField = parentObject.getClass()
						.getDeclaredField("p" + propName);
				parentObjectPropertyField.setAccessible(true);
				// An ArrayList field collects repeated elements by appending; any other field type
				// is overwritten, so a repeated element keeps only its last object.
				if (parentObjectPropertyField.getType() == ArrayList.class) {
					ArrayList list = (ArrayList) parentObjectPropertyField
							.get(parentObject);
					list.add(newDataObject);
				} else {
					parentObjectPropertyField.set(parentObject, newDataObject);
				}
				// The parent link lets endElement step back up the tree.
				newDataObject.parent = parentObject;
				lastObject = newDataObject;
				parentObject = newDataObject;
				// Reached only when every lookup succeeded, which leaves skip mode for this
				// element.
				skipDepth = 0;
			}

		} catch (ClassNotFoundException cnfe) {
			Log.e(TAG, "Fehler, ClassNotFoundException!", cnfe);
		} catch (NoSuchFieldException nsfe) {
			Log.e(TAG, "Fehler, NoSuchFieldException!", nsfe);
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "Fehler, IllegalArgumentException!", iae);
		} catch (IllegalAccessException iae) {
			Log.e(TAG, "Fehler, IllegalAccessException!", iae);
		} catch (InstantiationException ie) {
			Log.e(TAG, "Fehler, InstantiationException!", ie);
		}
	}

	/**
	 * Wandelt z.B. 'ew_source' in 'EwSource' um
	 */
	private String prepareSoapElementName(String soapElementName) {

		// Example: ew_source splits into ew and source; each part gets its first letter
		// upper-cased and the rest lower-cased, giving EwSource.
		String parts[] = soapElementName.split("_");
		StringBuffer preparedSoapElementName = new StringBuffer();
		for (int x = 0; x < parts.length; x++) {
			preparedSoapElementName.append(parts[x].substring(0, 1)
					.toUpperCase(Locale.GERMAN)
					+ parts[x].substring(1).toLowerCase(Locale.GERMAN));
		}
		return preparedSoapElementName.toString();
	}

	/**
	 * End Element
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// No step up happens for these elements; after a result_message the next one sets a fresh
		// parent anyway.
		if (localName.equals("Envelope") || localName.equals("Body")
				|| localName.equals("get_messages_result")
				|| localName.equals("result_message")) {

		} else if (skipDepth > 0) {
			// Reaching zero ends skip mode, and dropping the text keeps a skipped element's
			// content from reaching the next object.
			skipDepth--;
			currentElementValue = null;
		} else {

			// Steps back to the enclosing object. Text is written only if the element had
			// character data, and clearing lastObject afterwards stops text between later closing
			// tags from being appended to it.
			parentObject = parentObject.parent;
			if (currentElementValue != null) {
				lastObject.setValue(currentElementValue);
				lastObject = null;
				currentElementValue = null;
			}
		}
	}

	/**
	 * Char
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		// Without a target object the text is discarded.
		if (lastObject != null) {
			if (currentElementValue == null) {
				currentElementValue = new String(ch, start, length);
			} else {
				currentElementValue = currentElementValue
						+ new String(ch, start, length);
			}
		}
	}

}
