/*
 * Shows one page of HTML in a WebView, either loaded from a URL or from an HTML string passed in
 * the intent, under a title given as a string resource id. AndroidAnnotations fills the extras and
 * the view and then calls afterViews; callers start the generated HtmlActivity_. Every link the
 * user follows goes to another app, and images ending in .jpg or .png are downloaded here and
 * returned to the WebView as an in-memory response.
 */
package de.lanvono.wasserwege.activities;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.lanvono.wasserwege.R;

import java.io.ByteArrayInputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@EActivity(R.layout.activity_html)
public class HtmlActivity extends AppCompatActivity {

    /**
     * Intent extra keys, used by MainActivity through HtmlActivity_ when it starts this screen.
     */
    public static final String PARAMETER_HTML_CONTEN = "htmlcontent";
    public static final String PARAMETER_TITLE_ID = "title";

    public static final String PARAMETER_HTML_URL = "htmlurl";

    @Extra(PARAMETER_HTML_CONTEN)
    public String mExtraHtmlContent;



    @Extra(PARAMETER_HTML_URL)
    public String mExtraHtmlUrl;


    /**
     * A string resource id, passed straight to the action bar's setTitle.
     */
    @Extra(PARAMETER_TITLE_ID)
    public int mExtraTitle;

    @ViewById(R.id.html_text)
    protected WebView mHtmlText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    protected void afterViews() {
        getSupportActionBar().setTitle(mExtraTitle);
        mHtmlText.setWebViewClient(new HtmltextWebViewClient());

        // When both extras are set the URL wins and the HTML string is ignored; when neither is
        // set the WebView stays empty.
        if(mExtraHtmlUrl != null) {
            mHtmlText.loadUrl(mExtraHtmlUrl);
        }
        else if (mExtraHtmlContent != null) {
            // Empty base URL and history URL, so the page has no origin of its own for relative
            // links.
            mHtmlText.loadDataWithBaseURL("", mExtraHtmlContent, "text/html", "UTF-8", "");
        }



        // Set after the load call above, so it applies to the WebView from this point on.
        mHtmlText.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                super.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private class HtmltextWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.startsWith("mailto:")) {
                // We have a mailto-Url to send some mail
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                // Only the recipient is taken from the link; subject and body are sent empty.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { MailTo.parse(url).getTo() });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } else if (url.startsWith("tel:")) {
                // We have a tel-Url to dial a phone number
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                // any other Url, hand it to a viewing app
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {

            // load images ourselves and hand them to the WebView
            if (url.endsWith(".jpg") || url.endsWith(".png")) {

                final DefaultHttpClient httpClient = new DefaultHttpClient();

                final HttpGet httpRequest = new HttpGet(url);
                httpRequest.setHeader("Accept", "image/*");
                httpRequest.setHeader("Connection", "Close");

                try {

                    final HttpResponse httpResponse = httpClient.execute(httpRequest);

                    final HttpEntity entity = httpResponse.getEntity();

                    // ganz lesen: danach wird der Client geschlossen
                    return new WebResourceResponse(entity.getContentType().getValue(), "UTF-8", new ByteArrayInputStream(EntityUtils.toByteArray(entity)));
                } catch (final Exception e) {
                    // On any failure the method falls through to the superclass call below,
                    // leaving the WebView to request the image itself.
                    Log.e("Wasserwege", "Exception while intercepting Detail Request", e);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return super.shouldInterceptRequest(view, url);
        }
    }

}
