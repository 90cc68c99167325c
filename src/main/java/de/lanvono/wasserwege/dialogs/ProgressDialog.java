/*
 * Builds a borderless loading dialog from a layout, with custom fonts, a tinted spinner and a
 * message line whose text callers replace by string resource id.
 */
package de.lanvono.wasserwege.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;

public class ProgressDialog extends Dialog {

	private TextView progressText;

	public ProgressDialog(Activity activity) {
		super(activity);

		// The title feature must be removed before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.phone_dialog_loading);
		getWindow().setBackgroundDrawableResource(R.color.transparentwhite);

		// Runs after setContentView because the views it styles exist only once the layout is
		// inflated.
		setFonts();

		progressText = (TextView) findViewById(R.id.message);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// SRC_ATOP tints only the spinner's drawn pixels with the light blue color.
		progressBar.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(R.color.wasserwege_blue_light), PorterDuff.Mode.SRC_ATOP);
	}

	private void setFonts() {
		((TextView) findViewById(R.id.dialog_title)).setTypeface(WasserwegeApp.fontSansBold);
		((TextView) findViewById(R.id.textView1)).setTypeface(WasserwegeApp.fontSerifItalic);
		((TextView) findViewById(R.id.message)).setTypeface(WasserwegeApp.fontSansBold);
	}


	public void setProgressText(int resId) {
		progressText.setText(resId);
	}

}
