/*
 * Wires a demo map screen: the layout's OL3MapView gets a listener for script results and marker
 * taps, and a button runs a pair of coordinate conversions through the map's OpenLayersAPI. Both
 * conversion callbacks and the script-result callback only log, and a marker tap only shows a
 * toast, so nothing from the map flows back into the activity's state. The options menu is
 * inflated, and its settings item is consumed with no action.
 */
package de.lanvono.wasserwege;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.Toast;

import de.lanvono.wasserwege.openlayers.LatLng;
import de.lanvono.wasserwege.openlayers.OL3MapView;
import de.lanvono.wasserwege.openlayers.OpenLayersAPI;
import de.belvonia.android.commons.webkit.AppWebView;

import java.util.Random;

public class DemoActivity extends ActionBarActivity {
    private static final String TAG = DemoActivity.class.getSimpleName();

    private OL3MapView mapView;
    private Button button;

    /**
     * Thirteen fixed coordinate pairs in the same numeric form as the array in addMarker; the
     * first entry equals that array.
     */
    private LatLng positions[] = { new LatLng(572738.2150092511, 6018646.066262919), new LatLng(562990.0122255601, 5933528.235172652), new LatLng(471535.69979501277, 5937800.99932),
            new LatLng(617778.4551745616, 5996654.7178610405), new LatLng(798415.8260987792, 5827690.882184647), new LatLng(770369.5778393212, 5920715.108418091),
            new LatLng(765481.0655488912, 6025755.284750762), new LatLng(705454.5919052786, 5996075.14847456), new LatLng(610684.4121085097, 5968865.239126938),
            new LatLng(590949.8269477586, 5921519.011002399), new LatLng(488708.97772745194, 5880049.506189132), new LatLng(549984.4349826161, 5804666.389127435),
            new LatLng(776201.13579157, 5813592.952888663) };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        this.mapView = (OL3MapView) this.findViewById(R.id.ol3MapView);

        this.button = (Button) this.findViewById(R.id.button);
        this.button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DemoActivity.this.addMarker();
            }
        });

        // The listener is registered on the map view rather than the activity, so these callbacks
        // fire for whatever requests and marker taps the map's script reports.
        this.mapView.addJSInterfaceListener(new OL3MapView.OL3JSInterfaceListener() {

            @Override
            public void onJSRequestResult(int requestCode, String result) {
                Log.d(TAG, "onJSRequestResult");
            }

            @Override
            public boolean onMarkerClicked(@NonNull AppWebView wv, int[] ids, String features) {
                Toast.makeText(DemoActivity.this, "TEST onMarkerClicked", Toast.LENGTH_SHORT).show();
                // Returns true after showing the toast for every tap, whatever ids or features
                // arrive.
                return true;
            }
        });

    }

    /**
     * Runs on each button press and sends two requests through the map API, one converting a fixed
     * coordinate pair from the EPSG:25832 system and one converting a fixed LatLng into it.
     */
    private void addMarker() {
        Random random = new Random();
        random.nextInt(this.positions.length);

        OpenLayersAPI api = this.mapView.getApi();
        // Same values as positions[0], passed as a plain double array together with the source
        // system code.
        double[] coord = { 572738.2150092511, 6018646.066262919 };
        api.toLatLng(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String value) {
                Log.d("test", "onReceiveValue");
            }
        }, coord, "EPSG:25832");
        // The reverse request uses a LatLng object instead of an array; its callback also just
        // logs and ignores the returned string.
        LatLng latLng = new LatLng(10.118026857965598, 54.310506307750856);
        api.fromLatLng(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String value) {
                Log.d("test", "onReceiveValue");
            }
        }, latLng, "EPSG:25832");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled so it does not reach the superclass, though
            // nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
