package de.lanvono.wasserwege.net.data.wsvservice;

import android.util.Log;

import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.net.data.IRISMessage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Diese Klasse fuehrt den HTTP-Request zu WSV/IRIS durch und liefert das
 * Ergebnis als String zurueck
 * 
 * 
 */
public class MessageSender {

	/****************************
	 * Attribute
	 ****************************/

	private static final int CONNECTION_TIMEOUT = 5000;
	/**
	 * This is a read timeout in milliseconds. It limits the wait between reads, not the total
	 * download time.
	 */
	private static final int RESPONSE_TIMEOUT = 45000;

	private static final String SOAP_ACTION = "http://nts.elwis.de/server/MessageServer.php?get_messages_query";
	private static String TAG = MessageSender.class.getSimpleName();

	/**
	 * The placeholders are, in order: message type, limit, offset, start date and end date. The
	 * String.format call must supply them in that order. Any literal percent sign added here must
	 * be written as %%.
	 */
	private static final String REQUEST = "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"  xmlns:d=\"http://www.w3.org/2001/XMLSchema\" \t\t\t\t\t xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" \t\t\t xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\" > \t\t <v:Header /> \t\t\t\t\t\t\t\t\t\t\t\t\t <v:Body>\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <n0:get_messages_query \t\t\t\t\t\t\t\t\t\t    xmlns:n0=\"http://www.ris.eu/nts.ms/1.0.3.0\"\t\t\t\t    id=\"o0\"\t\t\t\t\t\t\t\t\t\t\t\t\t    c:root=\"1\" >\t\t\t\t\t\t\t\t\t\t\t\t     <n0:message_type i:type=\"d:string\">%s</n0:message_type>\t     <n0:paging_request>\t\t\t\t\t\t\t\t\t\t         <ns1:limit>%s</ns1:limit>\t\t\t\t\t         <ns1:offset>%s</ns1:offset>\t\t\t\t\t         <ns1:total_count>true</ns1:total_count>\t     </n0:paging_request>\t\t\t\t\t\t\t\t\t\t     <n0:validity_period>\t\t\t\t\t\t\t\t\t\t         <ns1:date_start>%s</ns1:date_start>\t             <ns1:date_end>%s</ns1:date_end>\t\t         </n0:validity_period>\t\t\t\t\t\t\t\t\t\t </n0:get_messages_query>\t\t\t\t\t\t\t\t\t\t</v:Body>\t\t\t\t\t\t\t\t\t\t\t\t\t\t</v:Envelope>\t\t\t\t\t\t\t\t\t\t\t\t\t";

	/*********************************
	 * Methoden
	 *********************************/

	/**
	 * Diese Methode fuehrt den HTTP-Request durch
	 * 
	 * @param offset
	 *            = RISLotse-internes Paging: Offset
	 * @param limit
	 *            = RISLotse-internes Paging: Limit
	 * @param mType
	 *            = Interne Typ-ID der gewuenschten Nachricht(en) != WSV
	 *            API-Typ-ID
	 * @param dateStart
	 *            = Fruehstes Datum der gewuenschten Nachricht(en) (in der
	 *            Vergangenheit)
	 * @param dateEnd
	 *            = Spaetestes Datum der gewuenschten Nachricht(en) (oder
	 *            Datum-Echt in der Zukunft)
	 * @return Ergebnis des HTTP-Requests als String
	 * @throws IOException
	 *             Wirft IOException, welche beim Verarbeiten der Daten auftritt
	 */
	public static String sendRequest(int offset, int limit,
			IRISMessage.MessageType mType, Date dateStart, Date dateEnd)
			throws IOException {

		// The +01:00 is literal text in the pattern, not the device offset. The date itself is
		// formatted in the default time zone. A fresh formatter per call avoids sharing
		// SimpleDateFormat, which is not thread-safe.
		return sendRequest(
				offset,
				limit,
				mType.name(),
				new SimpleDateFormat("yyyy-MM-dd+01:00", Locale.GERMAN)
						.format(dateStart),
				new SimpleDateFormat("yyyy-MM-dd+01:00", Locale.GERMAN)
						.format(dateEnd));
	}

	/**
	 * Diese Methode fuehrt den HTTP-Request durch
	 * 
	 * @param offset
	 *            = RISLotse-internes Paging: Offset
	 * @param limit
	 *            = RISLotse-internes Paging: Limit
	 * @param mType
	 *            = Interne Typ-ID der gewuenschten Nachricht(en) != WSV
	 *            API-Typ-ID
	 * @param dateStart
	 *            = Fruehstes Datum der gewuenschten Nachricht(en) (in der
	 *            Vergangenheit)
	 * @param dateEnd
	 *            = Spaetestes Datum der gewuenschten Nachricht(en) (oder
	 *            Datum-Echt in der Zukunft)
	 * @return Ergebnis des HTTP-Requests als String
	 * @throws IOException
	 *             IOException bei der Verarbeitung der Daten
	 */
	private static String sendRequest(int offset, int limit, String mType,
			String dateStart, String dateEnd) throws IOException {

		HttpURLConnection connection = null;
		StringBuffer response = new StringBuffer();

		// Aufbau des HTTP-Requests
		String request = String.format(REQUEST, mType, "" + limit, ""
				+ offset, dateStart, dateEnd);

		try {
			URL url = new URL(WasserwegeApp.getInstance().getSettings().getElwisUrl());
			connection = (HttpURLConnection) url.openConnection();
			// Asks the server to close the connection after the response, so no keep-alive
			// connection is reused.
			connection.setRequestProperty("Connection", "Close");
			connection.setRequestMethod("POST");

			connection.setReadTimeout(RESPONSE_TIMEOUT);
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setRequestProperty("SOAPAction", SOAP_ACTION);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			// Output must be enabled before getOutputStream, or the request body cannot be
			// written.
			connection.setDoOutput(true);

			// Send request
			DataOutputStream wr = new DataOutputStream(
					connection.getOutputStream());
			// writeBytes keeps only the low eight bits of each char. The template and the inserted
			// values must therefore stay within single-byte characters.
			wr.writeBytes(request);
			wr.flush();
			wr.close();

			// Get Response
			InputStream is;
			// From 400 upward, getInputStream throws, so the error body is read instead and
			// returned like a normal response. If the error stream is null, the reader fails and
			// the catch below turns that into an IOException.
			if (connection.getResponseCode() < 400) {
				is = connection.getInputStream();
			} else {
				Log.e(TAG, "ERROR: response code=" + connection.getResponseCode());
				is = connection.getErrorStream();
			}
			// No charset is given, so the platform default is used to decode the response.
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = rd.readLine()) != null) {
				response.append(line);
				// Each line break becomes a single carriage return, so the original separators are
				// not preserved.
				response.append('\r');
			}
			rd.close();
		} catch (Exception e) {
			// Every failure, including runtime exceptions, is logged and rethrown as an
			// IOException carrying the cause. Callers therefore handle only one type.
			Log.e("WasserwegeApp", "Fehler bei der Abfrage, e=" + e);
			throw new IOException(e);

		} finally {
			// HttpUrlConnection ordentlich schliessen
			if (connection != null) {
				// This runs on success and failure alike, so the connection is always released.
				connection.disconnect();
			}
		}
		return response.toString();
	}

	/**
	 * @param days
	 *            Anzahl der Tage, die von heute zurueck liegen
	 * @return String -> fuer Datum (vor x Tagen) im Format Jahr[4]Monat[2]Tag[2]
	 */
	public static String getStringDateDaysAgo(int days) {

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.GERMAN);
		// With days = 1 this gives yesterday, 0 gives today, and negative values give dates ahead.
		// Calendar.add carries over month and year boundaries.
		cal.add(Calendar.DATE, -days);

		return dateFormat.format(cal.getTime());
	}

}
