/*
 * Downloads one message type in the background, converts it to IRISMessage objects and stores the
 * result in the shared Settings message map under that type. Gate data comes from a single JSON
 * request decoded with Gson into a FeatureCollection, then turned into one IRISGateMessage per
 * feature. The other types are fetched page by page through MessageSender and parsed by WSVParser
 * until the paging total from the first page is reached. Messages lacking usable coordinates are
 * dropped before storing. On the UI thread a shared thread counter, the progress dialog text and
 * the LoadInterface callback tie parallel loaders together.
 */
package de.lanvono.wasserwege.net;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.LoadInterface;
import de.lanvono.wasserwege.dialogs.ProgressDialog;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.Feature;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.FeatureCollection;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.IRISGateMessage;
import de.lanvono.wasserwege.net.data.wsvservice.MessageSender;
import de.lanvono.wasserwege.net.data.wsvservice.WSVParser;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISErrorMessage;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISFTMMessage;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISICEMMessage;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISWRMMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncLoader extends AsyncTask<Void, Integer, Void> {

	private static final String TAG = AsyncLoader.class.getSimpleName();
	private LoadInterface mCallback;
	private ProgressDialog progressDialog;
	private Settings settings;
	private MessageType messageType;
	/**
	 * Set during the background run by a failed download or parse and read in onPostExecute to
	 * raise one alert; nothing resets it, so each instance covers a single run.
	 */
	private boolean requestError = false;

	public AsyncLoader(LoadInterface callback, ProgressDialog progressDialog,
			MessageType messageType) {
		mCallback = callback;
		this.progressDialog = progressDialog;
		settings = WasserwegeApp.getInstance().getSettings();
		this.messageType = messageType;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work and is paired with the decrement in
		// onPostExecute, so the dialog stays open until every running loader has finished.
		WasserwegeApp.increseThreadCounter();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Both ids stay 0 for any type the switch does not list, and that 0 is then published as
		// the progress text.
		int loadingText = 0; // Loading Message
		int handlingText = 0; // Handle Message
		switch (messageType) {
		case FTM:
			loadingText = R.string.loading_dialog_ftm;
			handlingText = R.string.handle_dialog_ftm;
			break;
		case WRM:
			loadingText = R.string.loading_dialog_wrm;
			handlingText = R.string.handle_dialog_wrm;
			break;
		case ICEM:
			loadingText = R.string.loading_dialog_icem;
			handlingText = R.string.handle_dialog_icem;
			break;
		case GATE:
			loadingText = R.string.loading_dialog_gates;
			handlingText = R.string.handle_dialog_gates;
			break;
		}
		publishProgress(loadingText);
		try {
			List<IRISMessage> AllMessageList = null;
			if (messageType == MessageType.GATE) {
				FeatureCollection jsonGates = null;
				jsonGates = getGatesFromJson(settings.getValidityFrom(),
						settings.getValidityTo());

				publishProgress(handlingText);
				AllMessageList = parseGates(jsonGates);
			} else {
				// Paging trace with a total of 700: requests go out at offsets 0, 333 and 666;
				// offset then reaches 999 and the loop stops. totalcount starts at 1 so the first
				// request always runs.
				int pageSize = 333;
				int offset = 0;
				int totalcount = 1;
				while (offset < totalcount) {
					String xmlString = MessageSender.sendRequest(offset,
							pageSize, messageType, settings.getValidityFrom(),
							settings.getValidityTo());
					offset += pageSize;
					publishProgress(handlingText);
					List<IRISMessage> messages = parseMessagesWithType(
							messageType, xmlString);
					if (messages != null) {
						// Only the first parsed page sets totalcount. An empty first page sets it
						// to 0, and a last element of another class, such as an error message,
						// leaves it at 1, so either way the loop ends after that page.
						if (AllMessageList == null) {
							AllMessageList = messages;
							if (AllMessageList == null
									|| AllMessageList.size() <= 0) {
								totalcount = 0;
							} else {
								final IRISMessage lastElement = AllMessageList
										.get(AllMessageList.size() - 1);
								if (lastElement.getClass() == RISFTMMessage.class) {
									totalcount = new Integer(
											((RISFTMMessage) lastElement).pPagingResult.pTotalCount
													.getValue());
								} else if (lastElement.getClass() == RISICEMMessage.class) {
									totalcount = new Integer(
											((RISICEMMessage) lastElement).pPagingResult.pTotalCount
													.getValue());
								} else if (lastElement.getClass() == RISWRMMessage.class) {
									totalcount = new Integer(
											((RISWRMMessage) lastElement).pPagingResult.pTotalCount
													.getValue());
								}
							}
						} else {
							// Later pages are appended to the list returned for the first page, so
							// that list must accept additions.
							AllMessageList.addAll(messages);
						}
					}
				}
			}
			// When nothing was parsed, the map keeps the list it already held for this type.
			if (AllMessageList != null) {
				settings.messageMap.put(messageType, deleteMessagesWithoutCoordinates(AllMessageList));
			}
		} catch (IOException e) { // set error var to true
			requestError = true;
			Log.e(TAG, "IOException while downloading the " + messageType
					+ " messages, e=" + e);
		} catch (RuntimeException e) {
			Log.e(TAG, "RuntimeException while downloading the " + messageType
					+ " messages. e=" + e);
			requestError = true;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Decremented before the finishing check so the counter drops even when the callback
		// activity is closing and nothing else is done.
		WasserwegeApp.decreseThreadCounter();
		if (mCallback != null && !mCallback.isFinishing()) {
			super.onPostExecute(result);

			if (requestError) {
				mCallback.alertELWISProblem("IOEx", messageType);
			}
			// Assumes the map holds a list for this type, which Settings.makeNewMessageMap
			// provides for all five types; an error message kept as the first entry is reported
			// with its own text.
			if (settings.messageMap.get(messageType).size() >= 1) {
				if (settings.messageMap.get(messageType).get(0) instanceof RISErrorMessage) {
					mCallback.alertELWISProblem(
							((RISErrorMessage) settings.messageMap.get(
									messageType).get(0)).getValue(),
							messageType);
				}
			}
			mCallback.onFinishLoading(messageType,
					settings.messageMap.get(messageType));
			// With several loaders running, only the last one to finish closes the shared dialog.
			if(WasserwegeApp.isThreadCounterEmpty()) {
				progressDialog.dismiss();
			}
		}
		System.gc();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is a string resource id chosen in doInBackground.
		progressDialog.setProgressText(values[0]);
		super.onProgressUpdate(values);
	}

	/**
	 * Returns null when parsing fails; an IOException also sets requestError, while a
	 * NullPointerException is only logged, and either way the caller skips that page.
	 */
	private List<IRISMessage> parseMessagesWithType(MessageType MessageType,
			String xmlString) {
		List<IRISMessage> messageList = null;
		WSVParser ws = new WSVParser();
		try {
			messageList = ws.parse(MessageType, xmlString);

		} catch (IOException ioe) {
			Log.e(TAG, "IOException", ioe);
			requestError = true;
		} catch (NullPointerException npe) {
			Log.e(TAG, "NullPointerException while parsing Messages", npe);
		}
		return messageList;
	}

	/**
	 * Deletes all messages from the given list if they have no coordinates
	 * 
	 * @param messageList
	 * @return the given list without those messages, or null for null
	 */
	private List<IRISMessage> deleteMessagesWithoutCoordinates(
			List<IRISMessage> messageList) {
		if (messageList == null) {
			return null;
		} else {
			// Removes entries in place through the iterator, so the returned list is the same
			// object that was passed in.
			ListIterator<IRISMessage> itr = messageList.listIterator();
			int i = 0;

			try {
				while (itr.hasNext()) {
					i++;
					IRISMessage message = itr.next();
					// Error messages are kept regardless of coordinates so onPostExecute can still
					// report them.
					if (message instanceof RISErrorMessage) {
						continue;
					}
					if (message.getGeoLocations() == null
							|| message.getGeoLocations().size() == 0) {
						itr.remove();
					} else {
						// A single null point makes the whole message go; break stops the loop
						// because the iterator may remove each element only once.
						for (int j = 0; j < message.getGeoLocations().size(); j++) {
							if (message.getGeoLocations().get(j) == null) {
								itr.remove();
								break;
							}
						}
					}
				}
				return messageList;
			} catch (Exception e) {
				Log.e("WasserwegeApp", "TEST, i=" + i);
				return messageList;
			}

		}
	}

	/**
	 * Connect to given Service, returns a Featurecollection with data
	 * 
	 * @return Featurecollection
	 * @throws IOException
	 */
	public FeatureCollection getGatesFromJson(Date dateStart, Date dateEnd)
			throws IOException {
		// Only the day reaches the query, e.g. a start on 5 March gives start=yyyy-MM-dd for that
		// day, whatever its time of day.
		final String dateFormat = "yyyy-MM-dd";
		final String start = new SimpleDateFormat(dateFormat, Locale.GERMAN)
				.format(dateStart);
		final String end = new SimpleDateFormat(dateFormat, Locale.GERMAN)
				.format(dateEnd);
		final String watergateServiceUrl = settings.getWatergatesUrl() + "?all=true&start="
				+ start + "&end=" + end;
		final StringBuilder stringBuilder = new StringBuilder();
		final DefaultHttpClient client = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(watergateServiceUrl);
		httpGet.setHeader("Accept", "application/xml");
		httpGet.setHeader("Connection", "Close");
		try {
			final HttpResponse response = client.execute(httpGet);
			final StatusLine statusLine = response.getStatusLine();
			final int statusCode = statusLine.getStatusCode();
			// Any status other than 200 becomes a plain IOException, which doInBackground turns
			// into requestError.
			if (statusCode == 200) {
				Log.e(TAG, "Incoming GATE Message!");
				final HttpEntity entity = response.getEntity();
				final InputStream content = entity.getContent();
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
				reader.close();
				Gson gs = new Gson();

				// The body lines are joined without separators before Gson decodes them; a syntax
				// error is rethrown as IOException so it takes the same error path as a failed
				// download.
				try {
					return gs.fromJson(
							stringBuilder.toString(), FeatureCollection.class);
				} catch (JsonSyntaxException jsonsyntax) {
					Log.e(TAG, "FEHLER: ", jsonsyntax);
					throw new IOException(jsonsyntax.toString());
				}

			} else {
				Log.e(TAG,
						"Failed to download file. StatusCode: " + statusCode);
				throw new IOException();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on success and on every exception, releasing the connections of this client
			// instance.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Parse given featureCollection intro simple list with IRISGateMessage
	 * objects
	 * 
	 * @param featureCollection
	 * @return the list of gate messages, empty for null
	 */
	private List<IRISMessage> parseGates(FeatureCollection featureCollection) {
		// A null collection yields an empty list, not null, so the gate result is always stored.
		final List<IRISMessage> newGates = new ArrayList<IRISMessage>();

		if (featureCollection != null) {
			final List<Feature> gates = featureCollection.getFeatures();
			final int amountGates = gates.size();
			for (int i = 0; i < amountGates; i++) {
				Feature feature = gates.get(i);
				final ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
				// Each feature becomes a message with exactly one point taken from its geometry.
				geoPoints.add(new GeoPoint(feature.getGeometry().getLat(),
						feature.getGeometry().getLon()));
				// The message date is the moment of parsing, not a date taken from the feed.
				final IRISGateMessage gateData = new IRISGateMessage(feature
						.getProperties().getName(), new Date(), geoPoints,
						feature.getProperties().getOpen(), feature
								.getProperties().getManual(), feature
								.getProperties().getId());
				newGates.add(gateData);
			}
		}
		return newGates;
	}
}
