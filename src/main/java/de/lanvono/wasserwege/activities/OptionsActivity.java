/*
 * Filter screen for the app's settings. Four checkboxes mirror which message types are visible,
 * and two buttons show and change the validity start and end dates through a DatePickerDlg. Every
 * change goes straight into the Settings object and sets mSettingsChanged. finish returns that
 * flag to the caller. mPickFrom and mSettingsChanged survive recreation.
 */
package de.lanvono.wasserwege.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.dialogs.DatePickerDlg;
import de.lanvono.wasserwege.net.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * Filter: Auswahl der angezeigten Meldungstypen und des Gueltigkeitszeitraums
 */
@EActivity(R.layout.activity_options)
public class OptionsActivity extends AppCompatActivity implements DatePickerDlg.OnDatePickerDlgListener {

    @ViewById(R.id.checkGates)
    protected CheckBox mCheckGates;

    @ViewById(R.id.checkFtm)
    protected CheckBox mCheckFtm;

    @ViewById(R.id.checkIcem)
    protected CheckBox mCheckIcem;

    @ViewById(R.id.checkWrm)
    protected CheckBox mCheckWrm;

    @ViewById(R.id.btnValidityFrom)
    protected Button mBtnValidityFrom;

    @ViewById(R.id.btnValidityTo)
    protected Button mBtnValidityTo;

    /**
     * Stays null until initViews has pre-filled the checkboxes; messageTypeChanged reads null as
     * still pre-filling.
     */
    private Settings mSettings;

    @InstanceState
    protected boolean mSettingsChanged = false;

    /** welches Datum der Datumsdialog waehlt, auch nach dem Neuerzeugen (z.B. Drehen) */
    @InstanceState
    protected boolean mPickFrom;

    @AfterViews
    protected void initViews() {
        setTitle(R.string.title_filter);
        Settings settings = WasserwegeApp.getInstance().getSettings();
        // Each setChecked fires messageTypeChanged, which returns early here because mSettings is
        // still null.
        mCheckGates.setChecked(settings.isMessageGATEVisible());
        mCheckFtm.setChecked(settings.isMessageFTMVisible());
        mCheckIcem.setChecked(settings.isMessageICEMVisible());
        mCheckWrm.setChecked(settings.isMessageWRMVisible());
        // erst jetzt: die Listener sind schon gesetzt, das Vorbelegen ist keine Aenderung
        mSettings = settings;
        showValidity();
    }

    @CheckedChange({ R.id.checkGates, R.id.checkFtm, R.id.checkIcem, R.id.checkWrm })
    protected void messageTypeChanged() {
        // Without this check, the first setChecked in initViews would write all four boxes while
        // the later ones still hold their defaults, saving false for those types.
        if (mSettings == null) {
            return;
        }
        mSettingsChanged = true;
        // Every change rewrites all four flags, not just the box that changed.
        mSettings.setMessageGATEVisible(mCheckGates.isChecked());
        mSettings.setMessageFTMVisible(mCheckFtm.isChecked());
        mSettings.setMessageICEMVisible(mCheckIcem.isChecked());
        mSettings.setMessageWRMVisible(mCheckWrm.isChecked());
    }

    @Click(R.id.btnValidityFrom)
    protected void validityFromClick() {
        pickDate(mSettings.getValidityFrom(), true);
    }

    @Click(R.id.btnValidityTo)
    protected void validityToClick() {
        pickDate(mSettings.getValidityTo(), false);
    }

    private void pickDate(Date initDate, boolean from) {
        // Recorded before the dialog opens so onDateSet knows which bound to set, even after the
        // activity is recreated.
        mPickFrom = from;
        DatePickerDlg.newInstance(initDate, this).show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the date is midnight of the chosen day in the default
        // time zone; month is 0-based, as DatePicker supplies it, so 0 is January.
        c.clear();
        c.set(year, month, day);
        if (mPickFrom) {
            mSettings.setValidityFrom(c.getTime());
        } else {
            mSettings.setValidityTo(c.getTime());
        }
        // Set even when the chosen date equals the old one.
        mSettingsChanged = true;
        showValidity();
    }

    private void showValidity() {
        // Fixed day.month.year pattern with a German locale, whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        mBtnValidityFrom.setText(getString(R.string.validity_from, formatter.format(mSettings.getValidityFrom())));
        mBtnValidityTo.setText(getString(R.string.validity_to, formatter.format(mSettings.getValidityTo())));
    }

    @Override
    public void finish() {
        // MainActivity liest immer das Ergebnis-Intent
        setResult(RESULT_OK, new Intent().putExtra("SETTINGS_CHANGED", mSettingsChanged));
        // The result must be set before super.finish() to reach the caller; any exit through
        // finish returns RESULT_OK.
        super.finish();
    }
}
