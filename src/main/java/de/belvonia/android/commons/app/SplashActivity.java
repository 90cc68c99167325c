/*
 * Abstract splash screen that shows a full-screen layout with an optional progress bar and label,
 * both hidden at first. After the activity resumes, onPostResume calls the subclass hook
 * doOnSplash. A subclass then calls finishSplash, which starts the Intent from getMainIntent and
 * closes the splash. onPause always finishes the activity, so the splash is not kept once the user
 * leaves it. The Handler overloads post each update to that handler's thread, so background work
 * can change the views through them.
 */
package de.belvonia.android.commons.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.belvonia.android.commons.R;

public abstract class SplashActivity extends Activity {

	private ProgressBar progress;

	private TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the layout is inflated with it.
		this.setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		this.setContentView(de.belvonia.android.commons.R.layout.activity_splash);
		// Both views are optional in the layout; when a lookup returns null, the matching setters
		// below do nothing.
		this.progress = (ProgressBar) this.findViewById(android.R.id.progress);
		// default invisible
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		this.progressText = (TextView) this.findViewById(android.R.id.text1);
		// default invisible
		if (progressText != null) {
			progressText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		doOnSplash();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	protected abstract void doOnSplash();

	protected abstract Intent getMainIntent();
	
	protected void finishSplash(){
		this.startActivity(this.getMainIntent());
		this.finish();
	}

	public boolean hasProgressBar() {
		return progress != null;
	}

	public void setProgress(Handler handler, final int value,
			final String text) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				SplashActivity.this.setProgress(value, text);
			}
		});
	}

	public void setProgressValue(Handler handler, final int value) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				SplashActivity.this.setProgressValue(value);
			}
		});
	}

	public void setProgressText(Handler handler, final String text) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				SplashActivity.this.setProgressText(text);
			}
		});
	}

	public void setProgress(int value, String text) {
		this.setProgressValue(value);
		this.setProgressText(text);
	}

	public void setProgressValue(int value) {
		if (progress != null) {
			// -1 hides the progress bar
			if (value == -1) {
				progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.VISIBLE);
			}
			// The value is still passed on for -1, after the bar is hidden.
			progress.setProgress(value);
		}
	}

	public void setProgressText(String text) {
		if (progressText != null) {
			// Null or empty text hides the label, but setText still runs, so any earlier text is
			// cleared.
			if (text == null || text.isEmpty()) {
				progressText.setVisibility(View.GONE);
			} else {
				progressText.setVisibility(View.VISIBLE);
			}
			progressText.setText(text);
		}
	}

}
