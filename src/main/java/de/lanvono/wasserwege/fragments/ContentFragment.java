/*
 * Hosts the main screen, switching between a map delegate and a list delegate, and fetches
 * waterway messages for each message type enabled in the settings. A refresh starts one
 * AsyncLoader per enabled type, and all of them share one progress dialog. Each result comes back
 * through onFinishLoading and is written to the database by saveData on a background thread. It
 * then reaches onDataSaved on the UI thread, which records the update time and redraws the current
 * delegate once the app's thread counter reports empty. For location, connectGps builds a Google
 * Play services client whose onConnected callback fetches the last fix, shows it on the map and
 * starts high-accuracy updates; these stop after the first accepted fix or when the fragment
 * pauses.
 */
package de.lanvono.wasserwege.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.LoadInterface;
import de.lanvono.wasserwege.activities.SaveDataCallback;
import de.lanvono.wasserwege.database.DBWasswerwege;
import de.lanvono.wasserwege.delegates.AbstractDelegate;
import de.lanvono.wasserwege.delegates.ListDeletate;
import de.lanvono.wasserwege.delegates.MapDelegate;
import de.lanvono.wasserwege.dialogs.ProgressDialog;
import de.lanvono.wasserwege.net.AsyncLoader;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.openlayers.OL3MapView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_content)
public class ContentFragment extends Fragment implements LoadInterface, SaveDataCallback,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	/**
	 * Request code for the location permission prompt; onRequestPermissionsResult handles only
	 * this code.
	 */
	private static final int REQUEST_GPS = 0;
	/**
	 * Points at whichever of the two delegates is on screen. It is set to the map in initFragment,
	 * flipped by switchContentBtnClick and compared with equals throughout.
	 */
	private AbstractDelegate mCurrentDelegate = null;
	private MapDelegate mMapDelegate = null;
	private ListDeletate mListDelegate = null;

	@ViewById(R.id.ol3MapView)
	public OL3MapView mMapView;

	@ViewById(R.id.btnSwitchContent)
	protected FloatingActionButton mBtnSwitchContent;

	@ViewById(R.id.btnGotoGpsPosition)
	public FloatingActionButton mBtnGotoGpsPosition;

	@ViewById(R.id.btnSwitchContentLabel)
	protected TextView mBtnSwitchContentLabel;

	@ViewById(R.id.btnGotoGpsPositionLabel)
	public TextView mBtnGotoGpsPositionLabel;

	@ViewById(R.id.tabbedListViewLayout)
	public ViewGroup mTabbedListViewLayout;

	@ViewById(R.id.viewpager)
	public ViewPager mViewPager;

	@ViewById(R.id.tab_layout)
	public TabLayout mTabLayout;

	@ViewById(R.id.nomessageschoosen)
	public TextView mNomessageschoosenView;

	@ViewById(R.id.lastModifiedTextView)
	protected TextView mLastModifiedTextView;

	private ProgressDialog mProgressDialog;
	
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Latest known position: set in onConnected and onLocationChanged, and cleared when the Play
	 * services connection is suspended or fails.
	 */
	public Location mLastLocation = null;
	private LocationRequest mLocationRequest = null;
	
	/**
	 * Static, so these corners are shared by every instance and outlive any one fragment; only
	 * setCurrentBoundingBox writes them.
	 */
	public static Location	currentBoundingBoxLeftTop = null;
	public static Location	currentBoundingBoxRightBottom = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Retaining the instance keeps the delegates created below, the location client and the
		// current delegate across configuration changes such as rotation; onCreate does not run
		// again then.
		setRetainInstance(true);

		mMapDelegate = new MapDelegate(this);
		mListDelegate = new ListDeletate(this);
	}

	@AfterViews
	protected void initFragment() {

		// letztes update anzeigen
		showLastModifiedDate();

		// init all delegates

		mMapDelegate.init();
		mListDelegate.init();

		// Both delegates share this one animation object.
		Animation animFadein = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fragment_animation_enter);
		mMapDelegate.setAnimation(animFadein);

		mListDelegate.setAnimation(animFadein);

		// The map is the starting view, so the switch button shows the list icon.
		mCurrentDelegate = mMapDelegate;
		getActivity().setTitle(R.string.title_map);
		mBtnSwitchContent.setImageResource(R.drawable.ic_list_white_36dp);
	}


	// Fragment LifeCycle

	@Override
	public void onResume() {
		super.onResume();

		// only particular if the map is loaded, this button can be shown
		if (mCurrentDelegate.equals(mMapDelegate)) {
			mBtnGotoGpsPosition.setVisibility(View.VISIBLE);
			mBtnGotoGpsPositionLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Updates stop on every pause and onResume does not restart them; they start again only
		// through startLocationUpdates, which onConnected calls.
		stopLocationUpdates();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The client exists only after connectGps, so it may still be null here.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}


	/**
	 * Stores two corners as Location objects: minX and minY become latitude and longitude of the
	 * first corner, and maxX and maxY of the second.
	 */
	public void setCurrentBoundingBox(double minX, double minY, double maxX, double maxY){
		currentBoundingBoxLeftTop = new Location("min");
		currentBoundingBoxLeftTop.setLatitude(minX);
		currentBoundingBoxLeftTop.setLongitude(minY);
		
		currentBoundingBoxRightBottom = new Location("max");
		currentBoundingBoxRightBottom.setLatitude(maxX);
		currentBoundingBoxRightBottom.setLongitude(maxY);
	}

	// Class Aktionen
	public void notifyDataChanged() {

		// Redraws first, so the stored data is on screen while the fresh load runs.
		mCurrentDelegate.show();

		// Nachrichten holen, wenn mindestens ein Meldungstyp gewählt ist
		if (WasserwegeApp.getInstance().getSettings().isMessageGATEVisible() || WasserwegeApp.getInstance().getSettings().isMessageFTMVisible() || WasserwegeApp.getInstance().getSettings().isMessageICEMVisible() || WasserwegeApp.getInstance().getSettings().isMessageWRMVisible()) {
			// The check before this call keeps an automatic refresh silent when no type is chosen;
			// refreshMessages would otherwise show the no-messages toast.
			refreshMessages();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = false;
		switch (item.getItemId()) {
			// The menu refresh goes straight to refreshMessages, so with no types chosen the user
			// does see the toast.
			case R.id.updateMessages:
				refreshMessages();

				bResult = true;
				break;

			default:
				bResult = super.onOptionsItemSelected(item);
		}
		return bResult;
	}

	private void refreshMessages() {

		// Wenn keine Messages gewählt dann Hinweis anzeigen
		if (!WasserwegeApp.getInstance().getSettings().isMessageGATEVisible() && !WasserwegeApp.getInstance().getSettings().isMessageFTMVisible() && !WasserwegeApp.getInstance().getSettings().isMessageICEMVisible() && !WasserwegeApp.getInstance().getSettings().isMessageWRMVisible()) {

			Toast.makeText(getActivity(), R.string.no_messages_chosen, Toast.LENGTH_SHORT).show();

		} else {
			// show progress bar
			mProgressDialog = new ProgressDialog(getActivity());
			// A new dialog is built on each refresh and handed to every loader below;
			// setCancelable(false) keeps the user from closing it.
			mProgressDialog.setTitle(getResources().getString(R.string.loading_dialog_title));
			mProgressDialog.setCancelable(false);
            mProgressDialog.show();

			// load objects

			if(WasserwegeApp.getInstance().getSettings().isMessageGATEVisible())
			{
				// Each enabled type gets its own loader; with GATE and WRM enabled, two loaders
				// run and two onFinishLoading calls follow.
				new AsyncLoader(this, mProgressDialog, IRISMessage.MessageType.GATE).execute();
			}

			if(WasserwegeApp.getInstance().getSettings().isMessageFTMVisible())
			{
				new AsyncLoader(this, mProgressDialog, IRISMessage.MessageType.FTM).execute();

			}

			if(WasserwegeApp.getInstance().getSettings().isMessageICEMVisible())
			{
				new AsyncLoader(this, mProgressDialog, IRISMessage.MessageType.ICEM).execute();
			}

			if(WasserwegeApp.getInstance().getSettings().isMessageWRMVisible())
			{
				new AsyncLoader(this, mProgressDialog, IRISMessage.MessageType.WRM).execute();
			}
		}
	}

	private void showLastModifiedDate() {

		// Datum der letzten Aktualisierung anzeigen
		if (WasserwegeApp.getInstance().getSettings().getUpdateDate() != null) {

			// Posting to the UI thread lets this method run from any thread, because the view is
			// touched only inside the Runnable.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Format der Datum wechseln
						SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy | HH:mm", Locale.GERMANY);
						// The pattern gives day.month.year, a bar, then 24-hour time, and the
						// label wraps it in fixed German text.
						String formattedDate = formatter.format(WasserwegeApp.getInstance().getSettings().getUpdateDate());

						// Datum einstellen
						mLastModifiedTextView.setText("Letztes Aktualisierung: " + formattedDate + " Uhr");

					} catch (Exception e) {
						// Any failure is only logged, and the label keeps its previous text.
						Log.e("WasserwegeApp", "e=" + e);
					}
				}
			});
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		// The same enter animation is returned for every transition, whether entering or leaving,
		// and nextAnim is not used.
		return AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fragment_animation_enter);
	}

	// btn listener

	@Click(R.id.btnSwitchContent)
	protected void switchContentBtnClick() {

		// hide button while switching
		mBtnSwitchContent.setVisibility(View.GONE);

		// Toggles between map and list: the outgoing delegate hides, the other shows, and the
		// title, icon and label swap. The label names the view that a tap would switch to.
		if (mCurrentDelegate.equals(mMapDelegate)) {
			mMapDelegate.hide();
			mListDelegate.show();
			mCurrentDelegate = mListDelegate;
			getActivity().setTitle(R.string.title_list);
			mBtnSwitchContent.setImageResource(R.drawable.ic_map_white_36dp);
			mBtnSwitchContentLabel.setText(R.string.title_map);

		} else if (mCurrentDelegate.equals(mListDelegate)) {
			mListDelegate.hide();
			mMapDelegate.show();

			mCurrentDelegate = mMapDelegate;
			getActivity().setTitle(R.string.title_map);
			mBtnSwitchContent.setImageResource(R.drawable.ic_list_white_36dp);
			mBtnSwitchContentLabel.setText(R.string.title_list);
		}

		// After the swap, this refreshes the delegate that is now shown.
		mCurrentDelegate.notifyDataChanged();

		mBtnSwitchContent.setVisibility(View.VISIBLE);
	}

	@Click(R.id.btnGotoGpsPosition)
	protected void gotoGpsLocationBtnClick() {
		// Acts only while the map is shown. GPS must be enabled first, then both location
		// permissions are needed; if either is missing, the system prompt appears and its answer
		// arrives in onRequestPermissionsResult.
		if (mCurrentDelegate.equals(mMapDelegate)) {
			if (mMapDelegate.checkGps()) {
				if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					mMapDelegate.showGpsPosition();
				} else {
					// Fine location is listed first, so grantResults[0] in
					// onRequestPermissionsResult refers to it.
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_GPS);
				}
			} else {
				new AlertDialog.Builder(getContext())
						.setIcon(R.drawable.network_alert_symbol)
						.setTitle(R.string.position_deactivated)
						.setMessage(R.string.no_gps_message)
						.setNeutralButton(R.string.dialog_close,
								null).show();
			}
		}
	}

	
	
	// Load Interface

	@Override
	public void alertELWISProblem(String errorCode, IRISMessage.MessageType messageType) {

		// The default branch leaves title and icon at 0 and sets only a generic label.
		String msgTypeString = "";
		int dialogTitle = 0;
		int imageRessource = 0;

		switch (messageType) {
			case FTM:
				msgTypeString = "Verkehrsmeldungen";
				imageRessource = R.drawable.fairway_map_icon;
				dialogTitle = R.string.to_many_data_dialog_ftm_title;
				break;
			case ICEM:
				msgTypeString = "Eismeldungen";
				imageRessource = R.drawable.ice_map_icon;
				dialogTitle = R.string.to_many_data_dialog_ice_title;
				break;
			case WRM:
				msgTypeString = "Pegelstandsmeldungen";
				imageRessource = R.drawable.water_map_icon;
				dialogTitle = R.string.to_many_data_dialog_wrm_title;
				break;
			case GATE:
				msgTypeString = "Schleuseninformationen";
				imageRessource = R.drawable.gate_map_closed_icon;
				dialogTitle = R.string.to_many_data_dialog_gates_title;
				break;
			default:
				msgTypeString = "Unbekannte Meldungen";
				break;
		}

		// A four-character error code gets a German "service unavailable" text naming the message
		// type; any other code gets the too-much-data dialog for that type.
		if (errorCode.length() == 4) {
			new AlertDialog.Builder(getActivity())
					.setTitle(msgTypeString)
					.setMessage("Der Dienst zur Abfrage der " + msgTypeString + " ist nicht verfügbar!\n\nVersuchen Sie es bitte später noch einmal.")
					.setIcon(imageRessource)
					.setNeutralButton(R.string.dialog_close,
							null).show();
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(dialogTitle)
					.setMessage(R.string.to_many_data_dialog_message)
					.setIcon(imageRessource)
					.setNeutralButton(R.string.dialog_close,
							null).show();
		}
	}

	@Override
	public void onFinishLoading(IRISMessage.MessageType messageType, List<IRISMessage> resultList) {

		// The result list goes on to saveData, with this fragment as the callback for when storing
		// finishes.
		saveData(this, messageType, resultList);
	}
	
	/**
	 * AndroidAnnotations runs this on a background thread, so the database write does not block
	 * the UI.
	 */
	@Background
	public void saveData(SaveDataCallback callback, IRISMessage.MessageType messageType, List<IRISMessage> resultList){
		// Skipped entirely once the fragment is detached, and onDataSaved is then not called
		// either.
		if(isAdded())
		{
			try {
				// Gate results go to their own store; every other type goes to the message store.
				if (messageType == IRISMessage.MessageType.GATE)
					DBWasswerwege.updateGates(getActivity().getApplicationContext(), messageType, resultList, true);
				else
					DBWasswerwege.updateMessage(getActivity().getApplicationContext(), messageType, resultList, true);
			} catch (Exception e) {
				// A failed write is only logged; the callback below still runs, so the update time
				// is recorded as if storing had worked.
				Log.e("WasserwegeApp", "Error in ContenFragment, e=" + e);
			}
			
			callback.onDataSaved(messageType);
		}
	}
	

	@Override
	@UiThread
	public void onDataSaved(IRISMessage.MessageType messageType) 
	{
		// Skipped once detached. Each finished type records the current time, so with several
		// loaders the label ends up showing when the last one finished.
		if(isAdded())
		{
			// update date
	
			WasserwegeApp.getInstance().getSettings().setUpdateDate(new Date());
	
	
			// show last modified date
			showLastModifiedDate();
			
			// only finishing this operation if all requests are finished
			if(WasserwegeApp.isThreadCounterEmpty())
			{
				mCurrentDelegate.notifyDataChanged();
			}
		}
	}

	@Override
	public boolean isFinishing() {
		if(getActivity() != null || isAdded()) {
			return getActivity().isFinishing();
		} else {
			return false;
		}
	}


/////Gps Position////////////

	public boolean ifGSPConnected() {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Connecting is asynchronous, so createLocationRequest here builds a request only if the
	 * client is already connected.
	 */
	public void connectGps() {
		
		buildGoogleApiClient();
		
		createLocationRequest();
	}
	
	/**
	 * Builds a GoogleApiClient with the LocationService API and connects it.
	 */
	protected synchronized void buildGoogleApiClient() {
		// Disconnecting the older client first means a repeated connectGps does not leave the
		// previous connection open.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
									.addConnectionCallbacks(this)
									.addOnConnectionFailedListener(this)
									.addApi(LocationServices.API)
									.build();
		
		mGoogleApiClient.connect();
	}
	
	
	/**
	 * Sets up a high accuracy location request if the GoogleApiClient is connected.
	 */
	public void createLocationRequest() {
		// Create the location request to start receiving updates
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Built only while connected; otherwise mLocationRequest keeps its previous value,
			// null at first, and startLocationUpdates then does nothing.
			mLocationRequest = new LocationRequest();
			// Sets the desired interval for active location updates. This interval is
			// inexact. You may not receive updates at all if no location sources are available, or
			// you may receive them slower than requested. You may also receive updates faster than
			// requested if other applications are requesting location at a faster interval.
			mLocationRequest.setInterval(10000);
	
			// Sets the fastest rate for active location updates. This interval is exact, and your
			// application will never receive updates faster than this value.
			mLocationRequest.setFastestInterval(5000);
	
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
	}
	
	
	// ConnectionCallbacks 
	
	@Override
	public void onConnected(Bundle bundle) {
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	
		mMapDelegate.showGpsPosition();
		
		// erst jetzt verbunden: connectGps konnte die Anfrage noch nicht anlegen
		createLocationRequest();
		// The order matters: startLocationUpdates needs a non-null mLocationRequest, which can
		// only be built now that the client is connected.
		startLocationUpdates();
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		// The connection to Google Play services was lost, forget the last location.
		mLastLocation=null;
	}
	
	
	// OnConnectionFailedListener
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Refer to the javadoc for ConnectionResult to see what error codes might be returned in
		// onConnectionFailed.
		mLastLocation=null;
	
	}
	
	
	// Location Listener
	
	public void startLocationUpdates() {
		// Updates start only with both permissions, a connected client and a request already
		// built; if any of these is missing, the call silently does nothing.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mGoogleApiClient != null && mGoogleApiClient.isConnected() && mLocationRequest != null) {

			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		}
	}
	
	protected void stopLocationUpdates() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mLocationRequest != null) {
			// Guarded by the same connection check, so calling it before connectGps or after a
			// disconnect does nothing.
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Fixes that arrive while the list is shown are ignored and leave updates running. On the
		// map, the first accepted fix goes to the map delegate and ends the updates.
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected() && mLocationRequest != null && mCurrentDelegate instanceof MapDelegate) {
			mLastLocation = location;
			mMapDelegate.onLocationChanged(location);
			
			// once position is found then flush the update requests
			stopLocationUpdates();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// If request is cancelled, the result arrays are empty.
			case REQUEST_GPS:
				// A cancelled request yields empty arrays and falls to the else branch, where the
				// length check also fails, so nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					// permission was not granted
					boolean shouldProvideRationale =
							shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);

					// When Android offers no rationale, for instance after the user chose not to
					// be asked again, a plain explanation dialog appears whose button only closes
					// it.
					if (!shouldProvideRationale) {
						new android.support.v7.app.AlertDialog.Builder(getContext())
								.setMessage(R.string.no_gps_message)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.show();
					}
				} else {
					// Permission has been granted. Show the GPS position.
					if (grantResults.length > 0
							&& grantResults[0]
							== PackageManager.PERMISSION_GRANTED) {
						mMapDelegate.showGpsPosition();
					}
				}
				break;
		}
	}
}
