/*
 * Shows a date picker dialog that starts on a given date and passes the chosen year, month and day
 * to a listener. newInstance stores the start date as a "yyyy-MM-dd" string in the fragment
 * arguments. onCreateDialog parses that string back into a Calendar to set up the picker, and
 * onDateSet hands the pick on. The listener is kept only in a field, so after the fragment is
 * recreated onDateSet falls back to the hosting activity.
 */
package de.lanvono.wasserwege.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import de.lanvono.wasserwege.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDlg extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Argument key under which the start date is stored as a "yyyy-MM-dd" string.
     */
    public static final String PARAMETER_DATE = "PARAMETER_DATE";

    private OnDatePickerDlgListener mOnDatePickerDlgListener = null;

    /**
     * Parsed start date; stays null when the argument is missing or cannot be parsed.
     */
    private Date dateValue = null;

    public static DatePickerDlg newInstance(Date initDate, OnDatePickerDlgListener onDatePickerDlgListener) {

        DatePickerDlg frag = new DatePickerDlg();
        frag.mOnDatePickerDlgListener = onDatePickerDlgListener;

        Bundle args = new Bundle();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Only the calendar day survives this round trip; the time of day is dropped, so
        // onCreateDialog gets midnight of that day.
        String dateStr = sf.format(initDate);
        args.putString(PARAMETER_DATE, dateStr);

        frag.setArguments(args);

        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Read the initial date for the picker from the arguments
        Bundle parameter = getArguments();

        if(parameter != null) {
            String dateStr = parameter.getString(PARAMETER_DATE);
            if(dateStr != null) {

                try {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    dateValue = sf.parse(dateStr);
                } catch (ParseException e) {
                }
            }
        }

        DatePickerDialog dialog = null;

        // If no date could be read, no dialog is built and null is returned.
        if(dateValue != null) {

            final Calendar c = Calendar.getInstance();
            c.setTime(dateValue);

            int year = c.get(Calendar.YEAR);
            // Calendar months count from 0, the same numbering DatePickerDialog expects, so the
            // value is passed on unchanged; March arrives as 2.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                // Lollipop and later get the app's dialog theme; older versions use the platform
                // default.
                dialog = new DatePickerDialog(getActivity(), R.style.WasserwegeDialogStyle, this, year, month, day);
            } else {
                dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            }
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // nach dem Neuerzeugen (z.B. Drehen) fehlt der Listener: dann die Activity, wenn sie einer ist
        if(mOnDatePickerDlgListener == null && getActivity() instanceof OnDatePickerDlgListener) {
            mOnDatePickerDlgListener = (OnDatePickerDlgListener) getActivity();
        }
        // If neither a set listener nor a listening activity exists, the pick is dropped.
        if(mOnDatePickerDlgListener != null) {
            mOnDatePickerDlgListener.onDateSet(view, year, month, day);
        }
    }

    public interface OnDatePickerDlgListener {
        void onDateSet(DatePicker view, int year, int month, int day);
    }
}
