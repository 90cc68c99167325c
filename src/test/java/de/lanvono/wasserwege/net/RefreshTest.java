/*
 * Runs the data refresh end to end against two local test servers, ElwisStubServer for the NtS
 * message types and WatergatesStubServer for the gates. Each test writes the validity period and
 * the visible message types into preferences, then builds MainActivity, which starts the loaders.
 * The test then polls SQLite through DBWasswerwege until the expected rows appear. It checks the
 * stored fields, the generated detail HTML, the replacing menu run, the progress dialog,
 * water-level paging, error alerts and the main-thread hand-off of onDataSaved. Setup resets the
 * static loader counter and starts the gates server; the NtS server starts inside each test.
 */
package de.lanvono.wasserwege.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.MainActivity;
import de.lanvono.wasserwege.database.DBWasswerwege;
import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.lanvono.wasserwege.dialogs.ProgressDialog;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.stubs.ElwisStubServer;
import de.lanvono.wasserwege.stubs.WatergatesStubServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Die Aktualisierung, wie MainActivity sie beim Start und das Menue sie ausloest: Laden von den Stand-ins
 * der Dienste, Parsen, Speichern in SQLite, Fortschritt und Fehlermeldungen
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	/**
	 * Deleted after each test; holds the data folder that the paging test builds.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Not final, because the paging test replaces it with a server reading its own data folder
	 * before anything starts.
	 */
	private ElwisStubServer elwis = new ElwisStubServer();
	private final WatergatesStubServer watergates = new WatergatesStubServer();
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServices() throws Exception {
		// Lader frueherer Tests, deren onPostExecute nicht mehr lief, zaehlen hier nicht mit
		ReflectionHelpers.setStaticField(WasserwegeApp.class, "threadCount", 0);
		watergates.start();
		// Fixes the day the gates server treats as today, so the gate results do not depend on the
		// real date.
		watergates.setToday(LocalDate.of(2026, 12, 11));
	}

	@After
	public void stopServices() {
		// Stops whichever instance the field holds at the end, including a replacement created by
		// a test.
		elwis.stop();
		watergates.stop();
	}

	/** Schleusen, Verkehrs- und Eismeldungen des Zeitraums in SQLite; das Menue ersetzt sie fuer den neuen Zeitraum */
	@Test
	public void refreshStoresTheChosenTypesOfThePeriodAndTheMenuReplacesThem() throws Exception {
		MainActivity main = start("2026-12-10", "2026-12-12", "GATE", "FTM", "ICEM");
		// The loaders run asynchronously, so the test polls until all three tables reach their
		// expected row counts.
		AppRun.waitUntil(() -> rows(MessageType.GATE).size() == 13 && rows(MessageType.FTM).size() == 4
				&& rows(MessageType.ICEM).size() == 3);

		Gates spandau = gate("Schleuse Spandau");
		assertFalse(spandau.getIsOpen());
		assertEquals(52.5394f, spandau.getCoordLat(), 1e-4f);
		assertEquals(13.2072f, spandau.getCoordLon(), 1e-4f);
		assertTrue(gate("Schleuse Charlottenburg").getIsOpen());
		assertTrue(gate("Schleuse Zaaren").getIsManually());
		assertFalse(gate("Schleuse Zaaren").getIsOpen());

		// ohne Koordinaten (Vorstadtschleuse Brandenburg, Schleuse Lehnitz) nicht gespeichert
		assertEquals(set("07.12.2026 bis 18.12.2026", "Seit 04.12.2026", "10.12.2026 bis 12.12.2026",
				"09.12.2026 bis 15.12.2026"), titles(MessageType.FTM));
		// Found through its detail HTML, which must contain both "Landwehrkanal" and the other
		// needle (see message()).
		Message lwk = message(MessageType.FTM, "Landwehrkanal");
		assertEquals(context.getString(R.string.subject_code_LIMITA), lwk.getMessage());
		List<MessageGeo> geo = lwk.getFk_geo();
		assertEquals(2, geo.size());
		assertEquals(52.4963f, geo.get(0).getCoordLat(), 1e-4f);
		assertEquals(13.4275f, geo.get(0).getCoordLon(), 1e-4f);
		assertDetail(lwk, "function toggle(id)", "toggle('ftm_detail0')", "images/minus.png", "Ohlauer Br",
				"Zielgruppe: " + context.getString(R.string.target_group_code_all), "Kanal 18", "07.12.2026 bis 18.12.2026");

		assertEquals(set("10.12.2026 bis 14.12.2026", "11.12.2026 bis 13.12.2026", "08.12.2026 bis 31.12.2026"),
				titles(MessageType.ICEM));
		Message odb = message(MessageType.ICEM, "Havel-Oder-Wasserstra\u00dfe km 30,0");
		assertEquals(context.getString(R.string.ice_situation_nol), odb.getMessage());
		assertDetail(odb, "<div class=\"iceType\">Typ C</div>", context.getString(R.string.ice_condition_code_c), "Schl\u00fcssel Eisbeschaffenheit",
				"10.12.2026 bis 14.12.2026");

		// zweiter Lauf ueber das Menue mit neuem Zeitraum: ersetzt, fuegt nicht hinzu
		AppRun.waitUntil(() -> WasserwegeApp.isThreadCounterEmpty());
		// The first run's loaders must have finished before the period is changed, so the menu run
		// does not overlap them.
		WasserwegeApp.getInstance().getSettings().setValidityFrom(day("2026-12-14"));
		WasserwegeApp.getInstance().getSettings().setValidityTo(day("2026-12-16"));
		shadowOf(main).clickMenuItem(R.id.updateMessages);
		// Waits until all three types show data from the new period, since each type is loaded
		// separately.
		AppRun.waitUntil(() -> gate("Schleuse Spandau").getIsOpen()
				&& titles(MessageType.FTM).contains("14.12.2026 bis 16.12.2026")
				&& titles(MessageType.ICEM).contains("14.12.2026 bis 18.12.2026"));
		// Still 13 gates, and "10.12.2026 bis 12.12.2026" is gone from the traffic messages: the
		// second run replaced the rows of each type instead of appending to them.
		assertEquals(13, rows(MessageType.GATE).size());
		assertFalse(gate("Schleuse Geesthacht").getIsOpen());
		assertEquals(set("07.12.2026 bis 18.12.2026", "Seit 04.12.2026", "09.12.2026 bis 15.12.2026",
				"14.12.2026 bis 16.12.2026"), titles(MessageType.FTM));
		assertEquals(set("10.12.2026 bis 14.12.2026", "08.12.2026 bis 31.12.2026", "14.12.2026 bis 18.12.2026"),
				titles(MessageType.ICEM));
	}

	/** Der Fortschrittsdialog zeigt je Typ dessen Text und schliesst mit dem letzten Lader; dann die Zeile "Letztes Aktualisierung" */
	@Test
	public void progressDialogFollowsEachTypeUntilTheLastLoaderThenTheLastUpdateLineShowsTheTime() throws Exception {
		PausedExecutorService loaders = new PausedExecutorService();
		// AsyncTasks now wait in the paused executor until runNext, so each loader is run one at a
		// time under the test's control.
		ShadowPausedAsyncTask.overrideExecutor(loaders);
		// An old stored value checks the formatting: "2020-01-01, 10:00" must be shown as
		// 01.01.2020 | 10:00 Uhr.
		AppRun.preferences().edit().putString("lastupdate", "2020-01-01, 10:00").commit();
		MainActivity main = start("2026-12-10", "2026-12-12", "GATE", "FTM");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		TextView text = (TextView) progress.findViewById(R.id.message);
		TextView lastUpdate = (TextView) main.findViewById(R.id.lastModifiedTextView);
		assertTrue(progress.isShowing());
		assertEquals("Letztes Aktualisierung: 01.01.2020 | 10:00 Uhr", lastUpdate.getText().toString());

		// The first queued loader is the gates loader; the dialog takes its text but stays open
		// until the traffic-message loader, the last of the two, has run.
		assertTrue(loaders.runNext());
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.handle_dialog_gates), text.getText().toString());
		assertTrue(progress.isShowing());
		assertTrue(loaders.runNext());
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.handle_dialog_ftm), text.getText().toString());
		assertFalse(progress.isShowing());

		// Saving finishes after the dialog closes, so the test polls until the old 2020 value has
		// been replaced.
		AppRun.waitUntil(() -> !lastUpdate.getText().toString().contains("2020"));
		long updated = WasserwegeApp.getInstance().getSettings().getUpdateDate().getTime();
		// The stored update time must lie within one minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - updated) < 60000);
		assertEquals("Letztes Aktualisierung: "
				+ new SimpleDateFormat("dd.MM.yyyy | HH:mm", Locale.GERMANY).format(updated) + " Uhr",
				lastUpdate.getText().toString());
	}

	/** Pegel: alle Seiten zu 333 geholt; Pegel ohne Koordinaten (Brandenburg OP) ueber den ISRS-Code verortet */
	@Test
	public void waterLevelsComeInPagesAndGaugesWithoutCoordinatesArePlacedByIsrsCode() throws Exception {
		start("2026-12-10", "2026-12-12", "WRM");
		// 533 rows arrive through two queries at offsets 0 and 333, which shows a page size of
		// 333.
		AppRun.waitUntil(() -> rows(MessageType.WRM).size() == 533);
		assertEquals(Arrays.asList(0, 333), offsets("WRM"));

		// Counts the "Brandenburg OP" rows and checks the coordinates of each one; that gauge gets
		// its coordinates from its ISRS code.
		int brandenburg = 0;
		for (Message m : this.<Message>rows(MessageType.WRM)) {
			if (m.getMessage().equals("Brandenburg OP")) {
				brandenburg++;
				assertEquals(52.4108f, m.getFk_geo().get(0).getCoordLat(), 1e-4f);
				assertEquals(12.5635f, m.getFk_geo().get(0).getCoordLon(), 1e-4f);
			}
		}
		assertEquals(16, brandenburg);
		// The needles are the first and last parts of the detail HTML; the title is the
		// measurement time.
		Message mda = message(MessageType.WRM, "Pegel Berlin-M\u00fchlendamm UP</h1>", "11.12.2026 | 08:00 Uhr</b>");
		assertEquals("11.12.2026 | 08:00 Uhr", mda.getTitle());
		assertDetail(mda, "52\u00b0 30.696'", "185 cm", "-1 cm", "images/pegelstandicon_fallend.png");
	}

	/** Endet eine Seite mit einer Meldung ohne Koordinaten, geht das Blaettern trotzdem weiter */
	@Test
	public void pagingGoesOnWhenAPageEndsWithAMessageWithoutCoordinates() throws Exception {
		File data = folder.newFolder("data");
		for (String name : new String[] { "nts-ftm.xml", "nts-icem.xml" }) {
			// The traffic and ice files are copied unchanged from stubs/data, resolved against the
			// working directory.
			Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
		}
		// Pegel A has coordinates; Pegel X has empty coordinate fields.
		StringBuilder wrm = new StringBuilder("S;A;DEAAA00001G000100001;Pegel A;5230.0000N;01320.0000E\n"
				+ "S;X;DEXXX00001G000100001;Pegel X;;\nM;A;2026-12-11;00:00;1;NO;");
		// Yields 332 values for A, then one value for X, then two more for A. The first page of
		// 333 values therefore ends with X's value, which has no coordinates. The expected result
		// is 332 + 2 = 334 stored rows, all for A.
		wrm.append(String.join(" ", Collections.nCopies(332, "100")));
		wrm.append("\nM;X;2026-12-11;06:00;1;NO;100\nM;A;2026-12-11;12:00;1;NO;101 102\n");
		Files.write(new File(data, "nts-wrm.txt").toPath(), wrm.toString().getBytes("UTF-8"));
		// Replaces the default server, which was never started, before start() starts this one.
		elwis = new ElwisStubServer(data);

		start("2026-12-11", "2026-12-11", "WRM");
		AppRun.waitUntil(() -> rows(MessageType.WRM).size() == 334);
		assertEquals(Arrays.asList(0, 333), offsets("WRM"));
		assertEquals(Collections.singleton("Pegel A"), messages(MessageType.WRM));
		// No alert appears, so a page that ends with a dropped message is not treated as an error.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Nicht erreichbarer NtS-Server: "... ist nicht verfuegbar" fuer diesen Meldungstyp */
	@Test
	public void unreachableServerAlertsThatTheServiceOfThatTypeIsNotAvailable() throws Exception {
		startElwis();
		// Only the NtS URL points at an unreachable address; the gates server stays reachable.
		AppRun.pointServicesAt(AppRun.deadUrl(ElwisStubServer.PATH), watergates.getUrl());
		// launch rather than start, because start would point the services back at the live
		// server.
		launch("2026-12-10", "2026-12-12", "ICEM");
		AlertDialog alert = waitForAlert();
		assertEquals("Eismeldungen", shadowOf(alert).getTitle().toString());
		assertTrue(shadowOf(alert).getMessage().toString().contains("Eismeldungen ist nicht verf\u00fcgbar"));
		assertEquals(R.drawable.ice_map_icon, shadowOf(alert).getIconId());
	}

	/** result_error des Servers (Trefferlimit): "zu viele Daten" mit Titel und Symbol des Typs */
	@Test
	public void resultErrorAlertsTooManyDataWithTitleAndIconOfThatType() throws Exception {
		// The limit of 2 is smaller than the number of traffic messages in this period, so the
		// server answers with result_error.
		elwis.setResultLimit(2);
		start("2026-12-10", "2026-12-12", "FTM");
		AlertDialog alert = waitForAlert();
		assertEquals(context.getString(R.string.to_many_data_dialog_ftm_title), shadowOf(alert).getTitle().toString());
		assertEquals(context.getString(R.string.to_many_data_dialog_message), shadowOf(alert).getMessage().toString());
		assertEquals(R.drawable.fairway_map_icon, shadowOf(alert).getIconId());
	}

	/** onDataSaved kommt aus dem Speicher-Thread (saveData, @Background) und muss auf dem Main-Thread laufen */
	@Test
	public void dataSavedFromTheSaveThreadRunsOnTheMainThread() throws Exception {
		// With all types hidden, the test calls onDataSaved directly.
		MainActivity main = start("2026-12-10", "2026-12-12");
		ContentFragment fragment = (ContentFragment) main.getSupportFragmentManager().findFragmentByTag("CONTENT");
		Settings settings = WasserwegeApp.getInstance().getSettings();
		// Cleared so the test can see when onDataSaved writes a new update date.
		settings.setUpdateDate(null);
		Thread saveThread = new Thread(() -> fragment.onDataSaved(MessageType.GATE));
		saveThread.start();
		saveThread.join();
		// Still null after the thread has ended, so onDataSaved only posted its work; idling the
		// main looper then runs it.
		assertNull(settings.getUpdateDate());
		ShadowLooper.idleMainLooper();
		assertNotNull(settings.getUpdateDate());
	}

	private void startElwis() throws Exception {
		elwis.start();
		AppRun.pointServicesAt(elwis.getUrl(), watergates.getUrl());
	}

	private MainActivity start(String from, String to, String... types) throws Exception {
		startElwis();
		return launch(from, to, types);
	}

	private MainActivity launch(String from, String to, String... types) {
		SharedPreferences.Editor editor = AppRun.preferences().edit().putString("validityFrom", from)
				.putString("validityTo", to);
		// Writes the flag for all four types, with true only for those listed, so visibility flags
		// left from earlier runs cannot enable other types.
		for (String type : new String[] { "GATE", "FTM", "ICEM", "WRM" }) {
			editor.putBoolean("message" + type + "Visible", Arrays.asList(types).contains(type));
		}
		editor.commit();
		// setup() takes the activity through resume, which starts the refresh.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static AlertDialog waitForAlert() throws Exception {
		AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static java.util.Date day(String date) throws Exception {
		// Parses to midnight of that day in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(date);
	}

	/**
	 * Offsets of this type's queries, in the order the server received them.
	 */
	private List<Integer> offsets(String type) {
		List<Integer> offsets = new ArrayList<>();
		for (ElwisStubServer.Query query : elwis.getQueries()) {
			if (query.type.equals(type)) {
				offsets.add(query.offset);
			}
		}
		return offsets;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> rows(MessageType type) throws Exception {
		// Copies the loaded rows into a list; the cast to T is unchecked, so callers must name the
		// entity type that matches the message type.
		return new ArrayList<T>(DBWasswerwege.loadDataFromDatabase(context, type));
	}

	private Set<String> titles(MessageType type) throws Exception {
		Set<String> titles = new HashSet<>();
		for (Message m : this.<Message>rows(type)) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	private Set<String> messages(MessageType type) throws Exception {
		Set<String> texts = new HashSet<>();
		for (Message m : this.<Message>rows(type)) {
			texts.add(m.getMessage());
		}
		return texts;
	}

	private Message message(MessageType type, String... inDetail) throws Exception {
		for (Message m : this.<Message>rows(type)) {
			// Matches only on the first and last needle, so middle needles do not narrow the
			// search; if no row matches, an AssertionError is thrown.
			if (m.getDetailHtml().contains(inDetail[0]) && m.getDetailHtml().contains(inDetail[inDetail.length - 1])) {
				return m;
			}
		}
		throw new AssertionError("keine Meldung mit " + Arrays.toString(inDetail));
	}

	private Gates gate(String title) throws Exception {
		for (Gates gate : this.<Gates>rows(MessageType.GATE)) {
			// Returns the first gate whose title matches exactly.
			if (title.equals(gate.getTitle())) {
				return gate;
			}
		}
		throw new AssertionError("keine Schleuse " + title);
	}

	/** Detailseite aus der Vorlage: alle Platzhalter gefuellt, die Teile enthalten */
	private static void assertDetail(Message message, String... parts) {
		String html = message.getDetailHtml();
		// A remaining "%s" would mean an unfilled placeholder; the HTML is passed as the failure
		// message.
		assertFalse(html, html.contains("%s"));
		assertTrue(html, html.contains("</html>"));
		for (String part : parts) {
			assertTrue(part + " in " + html, html.contains(part));
		}
	}

	private static Set<String> set(String... values) {
		return new HashSet<>(Arrays.asList(values));
	}
}
