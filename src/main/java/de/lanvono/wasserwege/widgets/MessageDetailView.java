/*
 * Detail panel for a message given as an HTML string: both constructors inflate the shared detail
 * layout, make this view the close button's listener and keep the WebView, and loadHTMLString
 * turns web addresses into links before showing the text. A close click asks the observer to show
 * the side view with no message.
 */
package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import de.lanvono.wasserwege.R;

public class MessageDetailView extends BasicDetailView implements DetailViewObservable, OnClickListener {
    private static final String TAG = MessageDetailView.class.getSimpleName();

    protected Button closeButton;
    protected WebView webView;

    public MessageDetailView(final Context context) {
        super(context);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.detail_view, this, true);

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
    }

    public MessageDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.detail_view, this, true);

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * Same behaviour as the base class, but the log entry uses this class's tag.
     */
    @Override
    public void notifyDetailObserver() {
        if (observer != null) {
            observer.showSideView(null);
        } else {
            Log.e(TAG, "no observer known!");
        }
    }

    @Override
    public void onClick(final View v) {
        notifyDetailObserver();
    }

    public void loadHTMLString(final String page) {
        final String html = replaceLinks(page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
