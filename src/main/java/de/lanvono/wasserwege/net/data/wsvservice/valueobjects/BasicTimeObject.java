/*
 * Holds a service value parsed as a time of day in HH:mm:ss form and renders it as HH:mm inside an
 * HTML phrase.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BasicTimeObject extends BasicDataObject {

    private static final String TAG = BasicTimeObject.class.getSimpleName();
    /**
     * Null until setValue parses a value; null or unparsable input leaves it null.
     */
    private Date time = null;

    @Override
    public void setValue(String value) {
        super.setValue(value);

        try {
            if (value != null) {
                time = (new SimpleDateFormat("HH:mm:ss", Locale.GERMAN)).parse(value);
            } else {
                time = null;
            }
        } catch (ParseException e) {
            time = null;
        }
    }

    public Date getTime() {
        return time;
    }

    /**
     * Drops the seconds, so 14:05:30 gives 14:05; a missing time gives an empty string, not null.
     */
    public String getTimeAsString() {
        if (time == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(time);
    }

    @Override
    public String getHTMLDetails(Context context) {
        return String.format("um %s ", getTimeAsString());
    }
}
