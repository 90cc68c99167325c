/*
 * Holds a service value parsed as a calendar date in yyyy-MM-dd form and exposes it as a Date, as
 * dd.MM.yyyy text and as an unlimited flag; subclasses keep this parsing and change only the HTML
 * wording.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BasicDateObject extends BasicDataObject {
    /**
     * Null until setValue parses a value, and reset to null when the value is null or cannot be
     * parsed.
     */
    private Date date = null;

    public Date getDate() {
        return date;
    }

    public String getDateAsString() {
        if (date == null) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        return df.format(date);
    }

    /**
     * A missing date counts as unlimited; otherwise only a date whose year formats as 9999 returns
     * true.
     */
    public boolean isDateUnlimited() {


        if (date == null) {
            return true;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.GERMAN);
        String dateString = df.format(date);
        // 9999 means unlimited!
        return dateString.equals("9999");
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // On a parse failure the raw string still reaches the superclass; only the parsed Date
        // becomes null.
        try {
            if (value != null)
                date = (new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)).parse(value);
            else
                date = null;
        } catch (ParseException e) {
            date = null;
        }
    }

    @Override
    public String getHTMLDetails(Context context) {
        return String.format("Am %s ", date != null ? date.toString() : "");
    }
}
