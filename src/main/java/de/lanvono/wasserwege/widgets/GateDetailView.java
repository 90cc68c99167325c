/*
 * Shows one water gate's detail page in a WebView. init inflates the shared detail layout, makes
 * this view the close button's listener and loads a page built from the settings' gates URL, the
 * gate id and the validity period. The inner client fetches .jpg and .png resources itself and
 * hands mailto:, tel: and other navigated links to other apps through intents, while the back key
 * walks the WebView history first.
 */
package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.net.Settings;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GateDetailView extends BasicDetailView implements DetailViewObservable, OnClickListener {
    private static final String TAG = GateDetailView.class.getSimpleName();

    /**
     * Placeholders in order: base URL, numeric gate id, start and end date; the base is inserted
     * verbatim, with nothing added before the page name.
     */
    public static final String GATES_DETAIL_URL = "%sWatergateDetail.jsp?id=%d&os=android&start=%s&end=%s";

    protected Button closeButton;
    protected WebView webView;

    private Context context;

    public GateDetailView(final Context context, final int id) {
        super(context);
        init(context, id);
    }

    public GateDetailView(final Context context, final AttributeSet attrs, final int id) {
        super(context, attrs);
        init(context, id);
    }

    /**
     * Both constructors end here; the layout must be inflated into this view before findViewById
     * can see the button and the WebView.
     */
    private void init(final Context context, final int id) {
        this.context = context;

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.detail_view, this, true);

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new ELWISWebViewClient());

        final Settings settings = WasserwegeApp.getInstance().getSettings();

        final String dateStartString = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(settings.getValidityFrom());
        final String dateEndString = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(settings.getValidityTo());
        // Example: base B and id 42 load B followed by
        // WatergateDetail.jsp?id=42&os=android&start=<from>&end=<to>, each date formatted as
        // yyyy-MM-dd.
        webView.loadUrl(String.format(GATES_DETAIL_URL, settings.getWatergatesUrl(), id, dateStartString, dateEndString));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back with history is consumed (true); any other key, and back on the first page, goes to
        // the default handling.
        boolean myreturn = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return myreturn;
                    }
                    break;
            }
        }
        myreturn = super.onKeyDown(keyCode, event);
        return myreturn;
    }

    /**
     * Clicking close asks the observer to show the side view without a message.
     */
    @Override
    public void onClick(final View v) {
        notifyDetailObserver();
    }

    /**
     * Interne WebViewClient Klasse
     */
    private class ELWISWebViewClient extends WebViewClient {
        // Versteckt sich hinter der URL ein Bild?
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            // Only URLs whose text ends exactly in .jpg or .png are fetched here, so a query
            // string or .JPG falls through to default loading.
            if (url.endsWith(".jpg") || url.endsWith(".png")) {
                final DefaultHttpClient client = new DefaultHttpClient();
                final HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("Accept", "image/*");
                try {
                    // Runs synchronously; any failure, including a missing entity or content type,
                    // is logged and default loading takes over below.
                    final HttpResponse response = client.execute(httpGet);
                    final HttpEntity img = response.getEntity();
                    // ganz lesen: danach wird der Client geschlossen
                    return new WebResourceResponse(img.getContentType().getValue(), "UTF-8", new ByteArrayInputStream(EntityUtils.toByteArray(img)));
                } catch (final Exception e) {
                    Log.e(TAG, "Exception while intercepting Detail Request", e);
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return super.shouldInterceptRequest(view, url);
        };

        // wenn die WebView eine URL laden will
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
            // Returns true in every branch, so the WebView never loads the URL by itself; only the
            // last branch calls loadUrl explicitly.
            Log.e(TAG, urlString);
            if (urlString.startsWith("mailto:")) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                // MailTo.parse supplies the recipient; subject and body start empty and a chooser
                // lets the user pick the mail app.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { MailTo.parse(urlString).getTo() });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } else if (urlString.startsWith("tel:")) {
                Log.e(TAG, "Telefonieren nach: " + Uri.parse(urlString));
                // ACTION_DIAL fills the number into the dialer without placing the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(urlString)));

            } else {

                // aktion wie intent bei click auf die Url im Browser
                final Uri uri = Uri.parse(urlString);
                // Other URLs go to an app that can view them and are also loaded into this
                // WebView.
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                context.startActivity(intent);
                view.loadUrl(urlString);
            }

            return true;
        }
    }
}
