/*
 * Shows message data as markers on the parent's OpenLayers map view and handles the map's
 * callbacks. init registers this object for page-finished, marker-click and bounding-box events;
 * once the page has loaded, the position logic runs or a fixed default view is set, and data is
 * loaded. Every data change clears all markers, then for each enabled type reads the rows inside
 * the parent's current bounding box and adds one marker per gate or per message geo point. A
 * marker click parses the marker id to open a gate detail page by URL or a message's stored HTML
 * in HtmlActivity_.
 */
package de.lanvono.wasserwege.delegates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.HtmlActivity_;
import de.lanvono.wasserwege.database.DBWasswerwege;
import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.database.entity.MessageGeo;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.net.Settings;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.net.data.IRISMessage.MessageType;
import de.lanvono.wasserwege.openlayers.LatLng;
import de.lanvono.wasserwege.openlayers.MarkerOptions;
import de.lanvono.wasserwege.openlayers.OnMapBoundingboxChangedListener;
import de.lanvono.wasserwege.openlayers.OnMarkerClickedListener;
import de.lanvono.wasserwege.openlayers.OnPageFinishedListener;
import de.lanvono.wasserwege.openlayers.OpenLayersAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MapDelegate extends AbstractDelegate implements OnPageFinishedListener, OnMarkerClickedListener, OnMapBoundingboxChangedListener {

    public static String MessagePinIcons[] = new String[] { "baustellenicon", "eisstandicon", "wasserstandicon", "schleusenicon" };
    
    /**
     * Set when the map page has finished loading; onLocationChanged draws nothing before that.
     */
    private boolean mMapReady = false;
    /**
     * Replaced on every showAsMarker call, so it holds only the markers of the last type loaded.
     */
    private List<MarkerOptions> mMarkerOptionsList = null;
    
	/**
	 * Konstruktor
	 * 
	 * @param parent
	 */
	public MapDelegate(ContentFragment parent) {
		super(parent);
	}
	
	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#init()
	 */
	@Override
	public void init() {
		// These registrations are what route the map's page-load, marker-click and viewport events
		// to the methods below.
		mParent.mMapView.setOnPageFinishedListener(this);
		mParent.mMapView.setOnMarkerClickedListener(this);
		mParent.mMapView.setOnMapBoundingboxChangedListener(this);
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#setAnimation(android.view.animation.Animation)
	 */
	@Override
	public void setAnimation(Animation anim) {
		mParent.mMapView.setAnimation(anim);
	}
	

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#notifyDataChanged()
	 */
	@Override
	public void notifyDataChanged() {
		// Removing every marker first lets the per-type loads start from an empty map, so types
		// switched off in the settings disappear.
		mParent.mMapView.removeAllMarkers();
		super.notifyDataChanged();
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#loadData()
	 */
	@Override
	protected void loadData(final MessageType messageType) {
		// getActivity is null while the fragment is detached, and the load is then skipped.
		Activity activity = mParent.getActivity();
		if( activity != null ) {
			// The database read and the marker update both run inside this UI-thread runnable.
			activity.runOnUiThread( new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		// The query is bounded by the static box in ContentFragment, passed as
	            		// left-top longitude and latitude, then right-bottom longitude and
	            		// latitude; onBoundingboxChanged updates that box.
	            		List data = DBWasswerwege.loadDataFromDatabase(mParent.getActivity().getApplicationContext(), messageType, ContentFragment.currentBoundingBoxLeftTop.getLongitude(), ContentFragment.currentBoundingBoxLeftTop.getLatitude(), ContentFragment.currentBoundingBoxRightBottom.getLongitude(), ContentFragment.currentBoundingBoxRightBottom.getLatitude());
	            		showAsMarker(data, messageType);
		            }catch (Exception e) {
		            	// Any failure in the query or marker building is only logged, and markers
		            	// of this type stay absent because the map was already cleared.
		            	Log.e("WasserwegeApp", "e="+e);
					}
	            }
	    	});
		}
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#show()
	 */
	@Override
	public void show() {
		mParent.mMapView.setVisibility(View.VISIBLE);
		mParent.mBtnGotoGpsPosition.setVisibility(View.VISIBLE);
		mParent.mBtnGotoGpsPositionLabel.setVisibility(View.VISIBLE);
	    // With any type enabled nothing more happens here and markers stay until the next data
	    // change.
	    if( WasserwegeApp.getInstance().getSettings().isMessageGATEVisible() ||
		    WasserwegeApp.getInstance().getSettings().isMessageFTMVisible() ||
		    WasserwegeApp.getInstance().getSettings().isMessageICEMVisible() ||
		    WasserwegeApp.getInstance().getSettings().isMessageWRMVisible()) {
	    } else {
	    	// alle Marker entfernen wenn keine Nachrichten gewaehlt wurden
			mParent.mMapView.removeAllMarkers();
		}
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#hide()
	 */
	@Override
	public void hide() {
		mParent.mMapView.setVisibility(View.GONE);
	}

	/**
	 * Zeigt die Daten als Marker an
	 * @param data
	 * @param messageType
	 */
	private void showAsMarker(List data, MessageType messageType) {
		if( data != null ) {
			// The size is only a starting capacity: a message adds one marker per geo point, so
			// the list can grow past data.size().
			mMarkerOptionsList = new ArrayList<MarkerOptions>(data.size());
			if( messageType == IRISMessage.MessageType.GATE ) {
				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					Gates gate = (Gates) iterator.next();
					// Gate marker ids are ordinal-rowid and the ordinal alone is the group string;
					// onMarkerClicked relies on this format. Rows must be Gates here or the cast
					// throws and loadData logs it.
					mMarkerOptionsList.add(new MarkerOptions(messageType.ordinal()+"-"+gate.getId(),
							                                 ""+messageType.ordinal(),
															 new LatLng(gate.getCoordLat(), gate.getCoordLon()),
															 getGatePin(gate),
															 gate.getTitle(),
															 null));
				}
			} else {
				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					Message message = (Message) iterator.next();
					for (MessageGeo geo : message.getFk_geo()) {
						// Message marker ids append the geo id, e.g. a type with ordinal 2,
						// message 42 and geo 7 gives 2-42-7, which keeps ids unique per point
						// while the click handler uses only the first two parts.
						mMarkerOptionsList.add(new MarkerOptions(messageType.ordinal()+"-"+message.getId()+"-"+geo.getId(),
								                                 ""+messageType.ordinal(),
																 new LatLng(geo.getCoordLat(), geo.getCoordLon()),
																 getMessagePin(messageType),
      	    												 	 message.getTitle(),
      	    												 	 message.getMessage()));
					}
 				}
			}
			// A null data list adds nothing and keeps the previous list.
			mParent.mMapView.addMarkers(mMarkerOptionsList);
		}
	}

	/**
	 * Gibt einen String zurueck der die anzeige eines Icons auf der Karte beschreibt 
	 * @param gate
	 * @return
	 */
	private String getGatePin(Gates gate) {
		String pinIcon;
		// Manual gates get their own icon whatever isOpen says; otherwise open gates get the green
		// icon and closed ones the plain one.
		if( gate.getIsManually() )
			pinIcon = "gate_manual_map_icon";
		else
			if( gate.getIsOpen() )
				pinIcon = "schleusenicon_gruen";
			else
				pinIcon = "schleusenicon";
		
		return pinIcon;
	}

	/**
	 * Gibt einen String zurueck der die anzeige eines Icons auf der Karte beschreibt 
	 * @param messageType
	 * @return
	 */
	private String getMessagePin(MessageType messageType) {
		// A type outside the four yields an empty icon name.
		return messageType == IRISMessage.MessageType.GATE ? "schleusenicon" : messageType == IRISMessage.MessageType.FTM ? "baustellenicon" : messageType == IRISMessage.MessageType.ICEM ? "eisstandicon" : messageType == IRISMessage.MessageType.WRM ? "wasserstandicon" : "";
	}

	private void addMarker() {
		
		// Marker Beispiel
		OpenLayersAPI api = mParent.mMapView.getApi();
		double[] coord = {572738.2150092511,6018646.066262919};
		api.toLatLng(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				Log.d("WasserwegeApp", "onReceiveValue");
			}
		}, coord, "EPSG:25832");
		LatLng latLng = new LatLng(10.118026857965598,54.310506307750856);
		api.fromLatLng(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				Log.d("WasserwegeApp", "onReceiveValue");
			}
		}, latLng, "EPSG:25832");
	}


	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.openlayers.OnPageFinishedListener#onPageFinished()
	 */
	@Override
	public void onPageFinished() {
		// From here on onLocationChanged may draw the position.
		mMapReady = true;
		
		// With a known location the map is handled by showGpsPosition; otherwise any old position
		// marker is removed and a fixed default center at zoom level 4 is set.
		if( mParent.mLastLocation != null ) {
			showGpsPosition();
		} else {
			mParent.mMapView.removeCurrentPosition();
			mParent.mMapView.setCenterWithLonLat(52.529642, 13.378340);
			mParent.mMapView.setZoomLevel(4);
		}
		// The first data load waits for the page, since markers are added to the loaded map.
		notifyDataChanged();
	}

	/**
	 * Zeigt die aktuelle Position auf der Karte an
	 */
	public void showGpsPosition() {
		// Nothing can be shown or prompted without an attached activity.
		if(mParent == null || mParent.getActivity() == null)
			 return;
			 
		 // If neither GPS nor network location is on, a dialog offers to open the system location
		 // settings.
		 if( checkGps() == false ) {
			new AlertDialog.Builder(mParent.getActivity())
			         .setIcon(R.drawable.gps_alert_symbol)
			         .setTitle(R.string.position_deactivated)
			         .setMessage(R.string.position_please_activate)
					 .setPositiveButton("Aktivieren", new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int whichButton) {
						        // show settings
						        openLocationSettings();
						    }
			         })
			         .setNegativeButton(R.string.dialog_close, null)
			         .show();
		} else if( mParent.ifGSPConnected() ) {
			// Connected with a known fix: mark it, center on it and zoom to level 4; without a
			// fix, location updates are requested instead.
			if(  mParent.mLastLocation != null) {
				mParent.mMapView.showCurrentPosition(mParent.mLastLocation.getLatitude(), mParent.mLastLocation.getLongitude());
	            mParent.mMapView.setCenterWithLonLat(mParent.mLastLocation.getLatitude(), mParent.mLastLocation.getLongitude());
	            mParent.mMapView.setZoomLevel(4);
			} else {
				mParent.createLocationRequest();
				mParent.startLocationUpdates();
			}
        } else {
        	// Not connected: start connecting and prepare the request; nothing is drawn on this
        	// call.
        	mParent.connectGps();
			mParent.createLocationRequest();
        }
	}

	/**
	 * Prueft ob GPS akt. ist
	 * @return true wenn GPS akt. ist
	 */
	public boolean checkGps() {
		LocationManager lm = (LocationManager)mParent.getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled=false;
		boolean network_enabled=false;
		
		// A provider whose query throws counts as disabled.
		try{
			gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}catch(Exception ex){}
		
		try{
			network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}catch(Exception ex){}
		
		// Either provider suffices, so network-only location also passes.
		return( gps_enabled || network_enabled );
	}

	/**
	 * Oeffnet dei Settings-LOCATION Dialog
	 */
	private void openLocationSettings() {
    	// Opens the system screen for location sources from the parent fragment.
    	Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
    	mParent.startActivity(settingsIntent);
	}
	
	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.openlayers.OnMarkerClickedListener#onMarkerClicked(java.lang.String)
	 */
	public void onMarkerClicked(String markerId) {
		// The id follows the format built in showAsMarker: first part the type ordinal, second the
		// database row id; a message marker's geo id in the third part is ignored.
		String[] marker = markerId.split("-");

		// Gates are reloaded by key and shown as a remote page; every other type is shown from its
		// stored HTML.
		if( marker[0].equals(""+IRISMessage.MessageType.GATE.ordinal())) {
			try {
				// Benutzer in eine HTML-Anzeige wechseln
				Gates gate = DBWasswerwege.loadGateFromDatabase(mParent.getActivity().getApplicationContext(), Long.parseLong(marker[1]));
				if (gate != null) {
					Intent intent = new Intent(mParent.getActivity(), HtmlActivity_.class);
					intent.putExtra("title", R.string.title_tab_gate_detail);
					Settings settings = WasserwegeApp.getInstance().getSettings();
					// The validity window from the settings is passed as start and end, each
					// formatted as four-digit year, month and day joined by hyphens.
					String dateStartString = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(settings.getValidityFrom());
					String dateEndString = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(settings.getValidityTo());
					// The page is addressed by gateId, not by the row id taken from the marker.
					intent.putExtra("htmlurl", String.format("%sWatergateDetail.jsp?id=%d&os=android&start=%s&end=%s", settings.getWatergatesUrl(), gate.getGateId(), dateStartString, dateEndString));
					mParent.startActivity(intent);
				}
			} catch (Exception ex) {
				// Parse, lookup or formatting failures are only logged; the user sees nothing.
				Log.e("WasserwegeApp", "Marker " + markerId + " nicht zu oeffnen", ex);
			}
		} else {
			try {
				// Benutzer in eine HTML-Anzeige wechseln
				Message message = DBWasswerwege.loadMessageFromDatabase(mParent.getActivity().getApplicationContext(), Long.parseLong(marker[1]));
				if (message != null) {
					Intent intent = new Intent(mParent.getActivity(), HtmlActivity_.class);
					// The title is picked from the stored type name; a name matching none of the
					// four leaves the title extra unset.
					if( message.getMessageType().equals(IRISMessage.MessageType.FTM.toString())) {
						intent.putExtra("title", R.string.title_tab_ftm_detail);
					} else if( message.getMessageType().equals(IRISMessage.MessageType.ICEM.toString())) {
						intent.putExtra("title", R.string.title_tab_ice_detail);
					} else if( message.getMessageType().equals(IRISMessage.MessageType.WRM.toString())) {
						intent.putExtra("title", R.string.title_tab_wrm_detail);
					} else if( message.getMessageType().equals(IRISMessage.MessageType.GATE.toString())) {
						intent.putExtra("title", R.string.title_tab_gate_detail);
					}
					intent.putExtra("htmlcontent", message.getDetailHtml());
					mParent.startActivity(intent);
				}
			} catch (Exception ex) {
				Log.e("WasserwegeApp", "Marker " + markerId + " nicht zu oeffnen", ex);
			}
		}
	}
	
	/**
	 * Aktualisiert die angezeigte Position
	 */
	public void onLocationChanged(Location location) {
	    // A null location removes the marker; otherwise it is drawn only once the map is ready and
	    // both coordinates are above zero, so a longitude of -3.5 is not shown.
	    if(location == null)
	        mParent.mMapView.removeCurrentPosition();
	    else
            if( mMapReady && location != null && location.getLatitude() > 0.0 && location.getLongitude() > 0.0 )
            	mParent.mMapView.showCurrentPosition(location.getLatitude(), location.getLongitude());
	}
	
	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.openlayers.OnMapBoundingboxChangedListener#onBoundingboxChanged(double, double, double, double)
	 */
	public void onBoundingboxChanged(double minX, double minY, double maxX, double maxY) {
		// Every pan or zoom stores the new box and reloads all enabled types, replacing all
		// markers.
		mParent.setCurrentBoundingBox(minX, minY, maxX, maxY);
		notifyDataChanged();
	}

}
