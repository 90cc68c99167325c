/*
 * Adapts a water-level report (WRM) data object to the message interface used for display. It
 * derives a title from the first measurement's date and time, a short message from the geo
 * object's name, a map location from the first geolocation, and an HTML detail page built from an
 * asset template. Title and message are computed on the first call and cached, so later changes to
 * pWrm do not change them. getDetailView renders the result of getHTMLDetails, which in turn uses
 * getMessage.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.BasicDetailView;
import de.lanvono.wasserwege.widgets.MessageDetailView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RISWRMMessage extends BasicDataObject implements IRISMessage {
	/**
	 * The Log-Tag
	 */
	public static final String TAG = RISWRMMessage.class.getSimpleName();

	public EWIdentification pIdentification;
	public EWWrm pWrm;
	public EWPagingResult pPagingResult = null;
	private String title = null;
	private String message = null;
	private List<GeoPoint> geoLocationCache = null;

	public RISWRMMessage() {
	}
	
	@Override
	public MessageType getMessageType() {
		return MessageType.WRM;
	}
	
	@Override
	public String getTitle() {
        if (this.title == null) {
    		// Falls back to the fixed label whenever any link on the way to the first measure's
    		// date is null or the measure list is empty.
    		if (this.pWrm == null || this.pWrm.pMeasure == null || this.pWrm.pMeasure.size() == 0 || this.pWrm.pMeasure.get(0) == null || this.pWrm.pMeasure.get(0).pMeasuredate == null) {
    			this.title = "Pegelmeldung";
    		} else if (this.pWrm.pMeasure.get(0).pMeasuretime == null) {
    			this.title = this.pWrm.pMeasure.get(0).pMeasuredate.getDateAsString();  			
    		} else {
    			// Result has the form date string, " | ", time string, " Uhr"; the time part is
    			// dropped when the first measure has no time.
    			this.title = this.pWrm.pMeasure.get(0).pMeasuredate.getDateAsString()
    					+ " | " + this.pWrm.pMeasure.get(0).pMeasuretime.getTimeAsString()
    					+ " Uhr";
    		}
        }
        return this.title;
	}

	@Override
	public Date getDateStart() {
		return null;
	}

	@Override
	public Date getDateEnd() {
		return null;
	}

	@Override
	public List<GeoPoint> getGeoLocations() {
		if (this.geoLocationCache == null) {
			// The cache stays null while pWrm is null, so it is rebuilt on every call until pWrm
			// is set.
			this.createGeoLocationCache();
		}
		return this.geoLocationCache;
	}

	private void createGeoLocationCache() {
		if (this.pWrm != null) {
			// With a WRM but no geo object or no geolocations, an empty list is cached rather than
			// null.
			this.geoLocationCache = new ArrayList<GeoPoint>();
			if (this.pWrm.getGeoObject() != null && this.pWrm.getGeoObject().getGeolocation().size() != 0) {
				// Only the first geolocation is used; any further points are ignored.
				GeoPoint geoPoint =this.pWrm.getGeoObject().getGeolocation().get(0).getGeoPoint();
				this.geoLocationCache.add(geoPoint);
			}
		} else {
			this.geoLocationCache = null;			
		}
	}

	@Override
	public int getMapSymbol() {
		return R.drawable.water_map_icon;
	}

	@Override
	public String getMessage(Context ctx) {
		if (this.message == null) {
			if (this.pWrm != null && this.pWrm.pGeoObject != null && this.pWrm.pGeoObject.pName != null) {
				this.message = this.pWrm.pGeoObject.pName.getValue();
			} else {
				this.message = "Pegelmeldung";
			}
		}
		return this.message;
	}

	@Override
	public BasicDetailView getDetailView(Context ctx) {
		MessageDetailView wrmDetailView = new MessageDetailView(ctx);
		
		String htmlString = getHTMLDetails(ctx);

		if (htmlString != null) {
			wrmDetailView.loadHTMLString(htmlString);
		}
		return wrmDetailView;
	}

	@Override
	public String getHTMLDetails(Context ctx) {
		StringBuilder htmlString = new StringBuilder();
		AssetManager assetManager = ctx.getAssets();
		try {
			InputStream is = assetManager.open("wrm_detail_headder.html");
			byte[] buffer;
			try {
				// available() is taken as the full asset size, and a single read fills the buffer.
				int size = is.available();

				// Read the entire asset into a local byte buffer.
				buffer = new byte[size];
				is.read(buffer);
			} finally {
				is.close();
			}
			
			// Convert the buffer into a string.
			String headderString = new String(buffer);
			
			String tempString = headderString;
			
			if (this.pWrm.getGeoObject() != null) {
				// The template is used as a format string with two arguments, the display name and
				// the geo object's HTML; without a geo object it is appended unformatted.
				tempString = String.format(headderString, getMessage(ctx), this.pWrm.pGeoObject.getHTMLDetails(ctx));
			} else {
				Log.e(TAG, "No GeoObject available!");				
			}				

			htmlString.append(tempString);
			if (this.pWrm.getFirstMeasure() != null) {
				// Only the first measure's details are appended.
				htmlString.append(this.pWrm.getFirstMeasure().getHTMLDetails(ctx));
			}
			// Closes the body and html elements after the template and measure details.
			htmlString.append("</body> </html>");

			return htmlString.toString();
		} catch (IOException e) {
			Log.e(TAG, "Problem to open html ", e);				
		}

		// Reached only after an IOException; getDetailView then returns a view with nothing
		// loaded.
		return null;
	}

}
