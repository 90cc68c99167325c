package de.lanvono.wasserwege.delegates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.ScriptWebView;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.HtmlActivity;
import de.lanvono.wasserwege.activities.HtmlActivity_;
import de.lanvono.wasserwege.activities.MainActivity;
import de.lanvono.wasserwege.database.DBWasswerwege;
import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.stubs.ElwisStubServer;
import de.lanvono.wasserwege.stubs.WatergatesStubServer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Karte und Liste zeigen, was die Aktualisierung (gegen die Stand-ins) gespeichert hat, im gemeldeten Ausschnitt;
 * Marker und Zeilen oeffnen die Detailseite. Die Seite wird gespielt: Seite geladen, Ausschnitt, Markerklick als URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class MapListDelegateTest {

	/** Berlin: Charlottenburg und Muehlendamm darin, Spandau westlich, Kleinmachnow suedlich davon */
	private static final String BERLIN = "minX=13.25&minY=52.45&maxX=13.45&maxY=52.6";
	/**
	 * The title of the FTM message inside the Berlin extent. Its period from 07.12 to 18.12
	 * overlaps the chosen period from 10.12 to 12.12.
	 */
	private static final String FTM_BERLIN = "07.12.2026 bis 18.12.2026";

	private final ElwisStubServer elwis = new ElwisStubServer();
	private final WatergatesStubServer watergates = new WatergatesStubServer();
	private MainActivity main;
	private WebView map;

	@Before
	public void chooseGatesAndTrafficOfThePeriod() throws Exception {
		elwis.start();
		watergates.start();
		// The Watergates server's day lies inside the chosen validity period of 2026-12-10 to
		// 2026-12-12.
		watergates.setToday(LocalDate.of(2026, 12, 11));
		AppRun.pointServicesAt(elwis.getUrl(), watergates.getUrl());
		AppRun.preferences().edit().putBoolean("messageGATEVisible", true).putBoolean("messageFTMVisible", true)
				.putString("validityFrom", "2026-12-10").putString("validityTo", "2026-12-12").commit();
		// These static fields would otherwise carry an extent from an earlier test into this one.
		ContentFragment.currentBoundingBoxLeftTop = null;
		ContentFragment.currentBoundingBoxRightBottom = null;
	}

	@After
	public void stopServices() {
		elwis.stop();
		watergates.stop();
	}

	@Test
	public void mapHandsStoredMarkersOfChosenTypesInsideTheExtentToThePage() throws Exception {
		startAfterRefresh();
		pageFinished();
		// After the page has loaded, the app clears the position, centers the view, sets the zoom
		// and removes all markers. No markers follow yet, because no extent has been reported.
		assertEquals(asList("removeCurrentPosition()", "setCenterWithLonLat(13.37834,52.529642)", "setZoomLevel(4)", "removeAll()"),
				ScriptWebView.SCRIPTS);

		ScriptWebView.SCRIPTS.clear();
		// For each extent, the app sends removeAll and then one showPois for gates followed by one
		// for traffic. An empty type still gets showPois([]).
		assertTrue(extent(BERLIN));
		assertEquals(asList("removeAll()",
				"showPois([" + poi(gate("Schleuse Charlottenburg"), "schleusenicon_gruen") + ","
						+ poi(gate("Mühlendammschleuse"), "schleusenicon_gruen") + "])",
				"showPois([" + pois(message(FTM_BERLIN)) + "])"), ScriptWebView.SCRIPTS);

		// ein neuer Ausschnitt: die beiden Selbstbedienungsschleusen im Norden, keine Verkehrsmeldung
		ScriptWebView.SCRIPTS.clear();
		extent("minX=13.2&minY=53.0&maxX=13.5&maxY=53.2");
		assertEquals(asList("removeAll()",
				"showPois([" + poi(gate("Schleuse Zaaren"), "gate_manual_map_icon") + ","
						+ poi(gate("Schleuse Kannenburg"), "gate_manual_map_icon") + "])", "showPois([])"),
				ScriptWebView.SCRIPTS);

		// Aktualisierung aus dem Menue, Tage spaeter und laengerer Zeitraum: Muehlendamm gesperrt, eine Meldung dazu
		extent(BERLIN);
		// Moves the server's day to the 15th and extends validityTo to match, so the menu refresh
		// fetches the longer period.
		watergates.setToday(LocalDate.of(2026, 12, 15));
		WasserwegeApp.getInstance().getSettings().setValidityTo(new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse("2026-12-15"));
		shadowOf(main).clickMenuItem(R.id.updateMessages);
		// The refresh runs in the background, so the test waits until the database holds 5 FTM
		// rows (up from 4) and the page shows the new message. Mühlendamm then carries
		// schleusenicon instead of the green one.
		AppRun.waitUntil(() -> rows(MessageType.FTM) == 5 && shown().size() == 2 && shown().get(1).contains("14.12.2026"));
		assertEquals(asList("showPois([" + poi(gate("Schleuse Charlottenburg"), "schleusenicon_gruen") + ","
						+ poi(gate("Mühlendammschleuse"), "schleusenicon") + "])",
				"showPois([" + pois(message(FTM_BERLIN)) + "," + pois(message("14.12.2026 bis 16.12.2026")) + "])"), shown());
	}

	@Test
	public void markerTapOpensGateDetailUrlOrMessageHtml() throws Exception {
		startAfterRefresh();
		// A gate tap opens HtmlActivity_ with the gate detail URL. That URL carries the gate id
		// 102 and the chosen period from the preferences.
		assertTrue(tap("6-" + gate("Schleuse Charlottenburg").getId()));
		Intent intent = nextHtmlActivity();
		assertEquals(R.string.title_tab_gate_detail, intent.getIntExtra("title", 0));
		assertEquals(watergates.getUrl() + "WatergateDetail.jsp?id=102&os=android&start=2026-12-10&end=2026-12-12",
				intent.getStringExtra("htmlurl"));
		HtmlActivity detail = Robolectric.buildActivity(HtmlActivity_.class, intent).setup().get();
		assertEquals("Schleuseninformation", detail.getSupportActionBar().getTitle().toString());
		assertEquals(intent.getStringExtra("htmlurl"), shadowOf((WebView) detail.findViewById(R.id.html_text)).getLastLoadedUrl());

		Message message = message(FTM_BERLIN);
		// A message marker id also names one of its geo rows, here the second one. The tap opens
		// the message's stored detail HTML.
		assertTrue(tap("3-" + message.getId() + "-" + message.getFk_geo().get(1).getId()));
		intent = nextHtmlActivity();
		assertEquals(R.string.title_tab_ftm_detail, intent.getIntExtra("title", 0));
		assertEquals(message.getDetailHtml(), intent.getStringExtra("htmlcontent"));
		assertTrue(message.getDetailHtml().contains("Ohlauer"));

		// Kennungen, die auf nichts Gespeichertes zeigen, oeffnen nichts; eine leere wird nicht angenommen
		for (String id : new String[] { "6-999", "6-x", "3-999-1", "6" }) {
			assertTrue(id, tap(id));
		}
		assertFalse(tap(""));
		assertNull(shadowOf(main).getNextStartedActivity());

		// andere Links der Seite (z.B. die OSM-Quellenangabe) oeffnet eine andere App
		assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "https://www.openstreetmap.org/copyright"));
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://www.openstreetmap.org/copyright", intent.getAction() + " " + intent.getData());
	}

	@Test
	public void listShowsTabsAndRowsOfTheExtentRowTapOpensDetailAndFabReturnsToMap() throws Exception {
		startAfterRefresh();
		// This extent reaches further west than BERLIN, to minX 13.1, so Schleuse Spandau is
		// included and comes first in the list.
		extent("minX=13.1&minY=52.45&maxX=13.45&maxY=52.6");
		View fab = main.findViewById(R.id.btnSwitchContent);
		fab.performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("Liste", main.getTitle().toString());
		assertEquals("Karte", ((TextView) main.findViewById(R.id.btnSwitchContentLabel)).getText().toString());
		// In list mode, only the list layout is visible; the map, the GPS button, its label and
		// the hint are all GONE.
		assertEquals(asList(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE), visibilities());
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Schleusen Verkehr", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());

		ListView gates = list(0);
		assertEquals(asList("Schleuse Spandau gate_map_closed_icon", "Schleuse Charlottenburg gate_map_icon",
				"Mühlendammschleuse gate_map_icon"), rows(gates, R.id.gateName));
		// Tapping the first row opens Spandau's detail URL, gate id 101.
		gates.performItemClick(null, 0, 0);
		assertEquals(watergates.getUrl() + "WatergateDetail.jsp?id=101&os=android&start=2026-12-10&end=2026-12-12",
				nextHtmlActivity().getStringExtra("htmlurl"));

		ListView traffic = list(1);
		assertEquals(Collections.singletonList(FTM_BERLIN + " Beschränkung fairway_map_icon"), rows(traffic, R.id.messageName));
		traffic.performItemClick(null, 0, 0);
		Intent intent = nextHtmlActivity();
		assertEquals(R.string.title_tab_ftm_detail, intent.getIntExtra("title", 0));
		assertEquals(message(FTM_BERLIN).getDetailHtml(), intent.getStringExtra("htmlcontent"));

		fab.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Karte", main.getTitle().toString());
		assertEquals("Liste", ((TextView) main.findViewById(R.id.btnSwitchContentLabel)).getText().toString());
		assertEquals(asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), visibilities());
	}

	@Test
	public void noTypeChosenClearsTheMarkersAndTheListShowsAHint() throws Exception {
		AppRun.preferences().edit().putBoolean("messageGATEVisible", false).putBoolean("messageFTMVisible", false).commit();
		start();
		pageFinished();
		ScriptWebView.SCRIPTS.clear();
		extent(BERLIN);
		assertEquals(Collections.singletonList("removeAll()"), ScriptWebView.SCRIPTS);

		main.findViewById(R.id.btnSwitchContent).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(asList(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE), visibilities());
		assertEquals(main.getString(R.string.no_messages_chosen),
				((TextView) main.findViewById(R.id.nomessageschoosen)).getText().toString());
	}

	/**
	 * Builds MainActivity and keeps its map WebView. Unlike startAfterRefresh, it does not wait
	 * for the startup refresh.
	 */
	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		map = (WebView) main.findViewById(R.id.ol3MapView);
	}

	/** Start mit der Aktualisierung beim Start; wartet, bis sie gespeichert (@Background) und gemeldet hat */
	private void startAfterRefresh() throws Exception {
		start();
		ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
		// The refresh is complete only when the app's thread counter is empty and every task given
		// to the AndroidAnnotations background executor has completed. Idling the main looper then
		// runs the UI work those tasks posted. The expected 13 gates and 4 FTM rows come from the
		// stub servers' data.
		AppRun.waitUntil(() -> WasserwegeApp.isThreadCounterEmpty() && background.getTaskCount() == background.getCompletedTaskCount());
		ShadowLooper.idleMainLooper();
		assertEquals(13, rows(MessageType.GATE));
		assertEquals(4, rows(MessageType.FTM));
		// Scripts sent during startup are dropped, so each test compares only what follows.
		ScriptWebView.SCRIPTS.clear();
	}

	private void pageFinished() {
		shadowOf(map).getWebViewClient().onPageFinished(map, "file:///android_asset/openlayers/index.html");
	}

	/** die Seite meldet ihren Ausschnitt in Grad */
	private boolean extent(String box) {
		// The page reports its extent in degrees as query parameters. Idling the looper lets the
		// scripts it triggers be recorded before returning.
		boolean handled = shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "app://testSendBoundingBox?" + box);
		ShadowLooper.idleMainLooper();
		return handled;
	}

	/** Klick auf einen Marker der Seite */
	private boolean tap(String markerId) {
		return shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "app://OpenLink/" + markerId);
	}

	/** was die Seite nach dem letzten removeAll() zeigt */
	private static List<String> shown() {
		// Returns the scripts after the last removeAll. For example, removeAll(), showPois(a),
		// showPois(b) gives showPois(a), showPois(b). If there is no removeAll, lastIndexOf gives
		// -1 and the whole list is returned.
		List<String> scripts = ScriptWebView.SCRIPTS;
		return new ArrayList<>(scripts.subList(scripts.lastIndexOf("removeAll()") + 1, scripts.size()));
	}

	private Intent nextHtmlActivity() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlActivity_.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Karte, GPS-Knopf und sein Wort, Liste, Hinweis */
	private List<Integer> visibilities() {
		List<Integer> result = new ArrayList<>();
		for (int id : new int[] { R.id.ol3MapView, R.id.btnGotoGpsPosition, R.id.btnGotoGpsPositionLabel, R.id.tabbedListViewLayout,
				R.id.nomessageschoosen }) {
			result.add(main.findViewById(id).getVisibility());
		}
		return result;
	}

	/**
	 * instantiateItem returns the pager's fragment for the tab. Its view holds the ListView with
	 * the standard android list id.
	 */
	private ListView list(int tab) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		return (ListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView()
				.findViewById(android.R.id.list);
	}

	/** Titel, ggf. Text und Symbol jeder Zeile, wie die Zeilen-Views sie zeigen */
	private static List<String> rows(ListView list, int titleId) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView meta = (TextView) row.findViewById(R.id.metaInfoTextView);
			int icon = shadowOf(((ImageView) row.findViewById(R.id.iconView)).getDrawable()).getCreatedFromResId();
			rows.add(((TextView) row.findViewById(titleId)).getText() + (meta == null ? "" : " " + meta.getText()) + " "
					+ row.getResources().getResourceEntryName(icon));
		}
		return rows;
	}

	private static int rows(MessageType type) throws Exception {
		return DBWasswerwege.loadDataFromDatabase(RuntimeEnvironment.getApplication(), type).size();
	}

	/**
	 * Looks a gate up by its title among the stored gates, and fails with that title if none
	 * matches.
	 */
	private static Gates gate(String title) throws Exception {
		for (Gates gate : DBWasswerwege.loadGatesDataFromDatabase(RuntimeEnvironment.getApplication())) {
			if (gate.getTitle().equals(title)) {
				return gate;
			}
		}
		throw new AssertionError(title);
	}

	private static Message message(String title) throws Exception {
		for (Object message : DBWasswerwege.loadDataFromDatabase(RuntimeEnvironment.getApplication(), MessageType.FTM)) {
			if (((Message) message).getTitle().equals(title)) {
				return (Message) message;
			}
		}
		throw new AssertionError(title);
	}

	/** [id, Typ, lon, lat, Symbol, Titel] wie die Seite sie erwartet */
	private static String poi(Gates gate, String icon) {
		// The coordinates are cast to double so their text follows Java's double formatting, which
		// the recorded showPois scripts must match character for character.
		return "[\"6-" + gate.getId() + "\",6," + (double) gate.getCoordLon() + "," + (double) gate.getCoordLat() + ",\"" + icon
				+ "\",\"" + gate.getTitle() + "\"]";
	}

	/** ein Marker je Ort der Meldung, mit Text */
	private static String pois(Message message) {
		List<String> pois = new ArrayList<>();
		// Builds one array per geo row of the message, each carrying the title and the message
		// text after baustellenicon. The arrays are joined by commas, ready to go inside
		// showPois([...]).
		for (MessageGeo geo : message.getFk_geo()) {
			pois.add("[\"3-" + message.getId() + "-" + geo.getId() + "\",3," + (double) geo.getCoordLon() + ","
					+ (double) geo.getCoordLat() + ",\"baustellenicon\",\"" + message.getTitle() + "\",\"" + message.getMessage() + "\"]");
		}
		return String.join(",", pois);
	}
}
