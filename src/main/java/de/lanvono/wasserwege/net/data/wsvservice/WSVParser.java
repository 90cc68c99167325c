package de.lanvono.wasserwege.net.data.wsvservice;

import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parst eine WSV-Server-Antwort (SOAP) mit dem {@link WSVDataHandler}
 */
public class WSVParser {

	/**
	 * @return die Meldungen der Antwort (Fehler als RISErrorMessage)
	 * @throws IOException wenn die Antwort nicht gelesen werden kann
	 */
	public List<IRISMessage> parse(MessageType messageType, String xml)
			throws IOException {
		// A new handler is created per call, so no state carries over between responses.
		WSVDataHandler handler = new WSVDataHandler(messageType);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness, the handler receives namespace URIs and local names of the
			// SOAP elements.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)),
					handler);
		} catch (ParserConfigurationException e) {
			// Configuration and XML errors both surface as IOException carrying only the cause's
			// toString text.
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException(e.toString());
		}
		return handler.getMessageList();
	}
}
