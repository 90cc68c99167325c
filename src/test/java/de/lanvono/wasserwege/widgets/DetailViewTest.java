package de.lanvono.wasserwege.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.net.Settings;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.gateservice.valueobjects.IRISGateMessage;
import de.lanvono.wasserwege.net.data.wsvservice.WSVParser;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.EWCoordinate;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISICEMMessage;
import de.lanvono.wasserwege.net.data.wsvservice.valueobjects.RISWRMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<IRISMessage> closed = new ArrayList<>();

	@Before
	public void settings() {
		WasserwegeApp.getInstance().setSettings(new Settings(AppRun.preferences()));
	}

	/** Schleuse: GateDetailView laedt die Detailseite des Watergates-Dienstes fuer den Zeitraum; Schliessen meldet sich */
	@Test
	public void gateDetailLoadsGatePageForPeriodAndCloseNotifiesObserver() throws Exception {
		String gates = AppRun.deadUrl("/Watergates/");
		AppRun.pointServicesAt(AppRun.deadUrl("/server/MessageServer.php"), gates);
		Settings settings = WasserwegeApp.getInstance().getSettings();
		settings.setValidityFrom(new GregorianCalendar(2030, 2, 1).getTime());
		settings.setValidityTo(new GregorianCalendar(2030, 2, 15).getTime());

		BasicDetailView view = new IRISGateMessage("Schleuse Kleinmachnow", new Date(), null, true, false, 7).getDetailView(app);
		assertTrue(view instanceof GateDetailView);
		assertEquals(gates + "WatergateDetail.jsp?id=7&os=android&start=2030-03-01&end=2030-03-15",
				shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
		assertClosingNotifies(view);
	}

	/** Meldung: MessageDetailView zeigt das Detail-HTML, Links werden zu "Im Browser öffnen" */
	@Test
	public void messageDetailShowsHtmlWithLinksReplacedAndCloseNotifiesObserver() throws Exception {
		String xml = "<Envelope><Body><get_messages_result><result_message><ftm><number>1</number>"
				+ "<contents>Siehe http://www.elwis.de/x fuer Details.</contents></ftm></result_message>"
				+ "</get_messages_result></Body></Envelope>";
		IRISMessage message = new WSVParser().parse(IRISMessage.MessageType.FTM, xml).get(0);
		assertEquals("", message.getTitle()); // ohne Gueltigkeitszeitraum

		BasicDetailView view = message.getDetailView(app);
		assertTrue(view instanceof MessageDetailView);
		String html = shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Siehe <br/><a href=\"http://www.elwis.de/x\">Im Browser öffnen</a> fuer Details."));
		assertClosingNotifies(view);
	}

	/** Pegel ohne Namen und Uhrzeit, Koordinate aus lat/long: Grad-Minuten-Sekunden ohne vorheriges getGeoPoint, Detailseite, Titel */
	@Test
	public void waterLevelWithoutNameAndTimeShowsParsedCoordinateInDmsDetailAndTitle() throws Exception {
		String xml = "<Envelope><Body><get_messages_result><result_message><wrm><geo_object><coordinate><lat>5230.6000N</lat>"
				+ "<long>01320.2500E</long></coordinate></geo_object><measure><measuredate>2026-12-11</measuredate>"
				+ "<measuretime/></measure></wrm></result_message></get_messages_result></Body></Envelope>";
		assertEquals("52\u00b0 30' 36\"", coordinate(xml).getLatDMSString());
		assertEquals("13\u00b0 20' 15\"", coordinate(xml).getLonDMSString());
		assertEquals("13\u00b0 20.25' ", coordinate(xml).getFormattedLonString());
		RISWRMMessage wrm = (RISWRMMessage) new WSVParser().parse(IRISMessage.MessageType.WRM, xml).get(0);
		String html = wrm.getHTMLDetails(app);
		assertTrue(html, html.contains("Pegelmeldung") && html.contains("52\u00b0 30.6' "));
		assertEquals("11.12.2026 |  Uhr", wrm.getTitle());
	}

	/** Eismeldung ohne Gueltigkeitszeitraum, mit unbekanntem Element (samt bekanntem Unterelement): Werte bleiben, wo sie hingehoeren */
	@Test
	public void iceMessageWithUnknownElementAndWithoutValidityPeriodKeepsItsValues() throws Exception {
		RISICEMMessage icem = (RISICEMMessage) new WSVParser().parse(IRISMessage.MessageType.ICEM, "<Envelope><Body>"
				+ "<get_messages_result><result_message><icem><ice_condition><ice_situation_code>NOL</ice_situation_code>"
				+ "<remark><ice_situation_code>X</ice_situation_code></remark></ice_condition></icem></result_message>"
				+ "</get_messages_result></Body></Envelope>").get(0);
		assertEquals(app.getString(R.string.ice_situation_nol), icem.getMessage(app));
		assertEquals("", icem.getTitle());
	}

	private static EWCoordinate coordinate(String xml) throws Exception {
		return ((RISWRMMessage) new WSVParser().parse(IRISMessage.MessageType.WRM, xml).get(0)).pWrm.pGeoObject.pCoordinate.get(0);
	}

	private void assertClosingNotifies(BasicDetailView view) {
		view.registerDetailObserver(closed::add);
		view.findViewById(R.id.closeButton).performClick();
		assertEquals(1, closed.size());
	}
}
