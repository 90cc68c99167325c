/*
 * Stores messages of two types through DBWasswerwege.updateMessage and reads them back through
 * three queries: by type, geo rows by type, and by area. Storing a second FTM list must replace
 * the first one, together with its coordinates, while ICEM rows stay. Each message has a single
 * GeoPoint, so geo row counts equal message counts.
 */
package de.lanvono.wasserwege.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.IRISGateMessage;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBWasswerwegeTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** updateMessage ersetzt nur die Zeilen seines Typs, samt deren Koordinaten; die Kartenabfrage findet sie ueber diese */
	@Test
	public void updateReplacesOnlyTheRowsOfItsTypeWithTheirGeoPoints() throws Exception {
		DBWasswerwege.updateMessage(context, MessageType.ICEM, Arrays.asList(message("Eis", 52.5, 13.4)), true);
		// "alt" sits at the same point as "Rhein". If its row or its coordinates survived the
		// replacement, the counts below would be wrong.
		DBWasswerwege.updateMessage(context, MessageType.FTM, Arrays.asList(message("alt", 50.1, 7.7)), true);
		DBWasswerwege.updateMessage(context, MessageType.FTM,
				Arrays.asList(message("Elbe", 52.1, 11.6), message("Rhein", 50.1, 7.7)), true);

		assertEquals(set("Elbe", "Rhein"), titles(DBWasswerwege.loadMessageDataFromDatabase(context, MessageType.FTM)));
		assertEquals(set("Eis"), titles(DBWasswerwege.loadMessageDataFromDatabase(context, MessageType.ICEM)));
		// Two geo rows remain for FTM, one for each new message; the point of "alt" is gone with
		// it.
		assertEquals(2, DBWasswerwege.loadMessageGeoDataFromDatabase(context, MessageType.FTM).size());
		// The box from 49/7 to 51/8 contains Rhein at 50.1/7.7 but not Elbe at 52.1/11.6, so only
		// Rhein is returned.
		assertEquals(set("Rhein"),
				titles(DBWasswerwege.loadDataFromDatabase(context, MessageType.FTM, 49.0, 7.0, 51.0, 8.0)));
	}

	/**
	 * Wraps one title and one point in an IRISGateMessage, dated now.
	 */
	private static IRISMessage message(String title, double lat, double lon) {
		return new IRISGateMessage(title, new Date(), Arrays.asList(new GeoPoint(lat, lon)), true, false, 1);
	}

	/**
	 * Collects the titles into a set, so the order the queries return rows in does not matter.
	 */
	@SuppressWarnings("rawtypes")
	private static Set<String> titles(List rows) {
		Set<String> titles = new HashSet<>();
		for (Object row : rows) {
			titles.add(((Message) row).getTitle());
		}
		return titles;
	}

	private static Set<String> set(String... values) {
		return new HashSet<>(Arrays.asList(values));
	}
}
