package de.belvonia.android.commons.app;

/**
 * Interface for an activity being able to perform async tasks. Implementations
 * might handle this scenario in different ways e.g. by showing dialogs.
 */
public interface AsyncActivity {

	/**
	 * Called when async work ends. It closes whatever either show method opened.
	 */
	public void dismissProgressDialog();

	public void showLoadingProgressDialog();

	public void showProgressDialog(CharSequence message);
}
