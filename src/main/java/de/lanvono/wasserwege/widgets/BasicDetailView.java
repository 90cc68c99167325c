/*
 * Base for detail panels: a LinearLayout that keeps one observer and, on a click or
 * notifyDetailObserver, asks it to show the side view with no message, while replaceLinks prepares
 * plain text for a WebView.
 */
package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class BasicDetailView extends LinearLayout implements DetailViewObservable, OnClickListener {
    private static final String TAG = BasicDetailView.class.getSimpleName();
    protected DetailViewObserver observer;

    public BasicDetailView(final Context context) {
        super(context);
    }

    public BasicDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void registerDetailObserver(final DetailViewObserver observer) {
        this.observer = observer;
    }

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

    protected String replaceLinks(final String html) {
        final StringBuffer formattedString = new StringBuffer();

        for (final String element : html.split(" ")) {
            String newString = element;
            if (element.startsWith("http://") || element.startsWith("https://")) {
                newString = "<br/><a href=\"" + element + "\">Im Browser öffnen</a>";
            }
            formattedString.append(newString + " ");
        }
        return formattedString.toString();
    }
}
