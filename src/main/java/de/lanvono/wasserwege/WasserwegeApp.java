/*
 * Application subclass that loads six shared typefaces from assets when the process starts and
 * keeps a static counter that callers raise and lower around their threads. It also keeps its own
 * typed singleton, set during onCreate after the parent has run its tablet check.
 */
package de.lanvono.wasserwege;

import android.graphics.Typeface;

public class WasserwegeApp extends ExtendedApplication {

	/**
	 * Separate from the parent's field, and set only in onCreate, so this getInstance returns null
	 * before onCreate, unlike the inherited one.
	 */
	private static WasserwegeApp _instance;
	private static final String TAG = WasserwegeApp.class.getSimpleName();

	public static WasserwegeApp getInstance() {
		return _instance;
	}


	public static Typeface fontSans, fontSansBold, fontSansItalic, fontSerif,
			fontSerifItalic, fontSerifItalicBold;

	/**
	 * Nothing keeps this at or above zero; an extra decrease makes isThreadCounterEmpty return
	 * false until a matching increase.
	 */
	private static int threadCount = 0;

	public static void increseThreadCounter() {
		threadCount++;
	}

	public static void decreseThreadCounter() {
		threadCount--;
	}

	public static boolean isThreadCounterEmpty() {
		return threadCount == 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();


		// super.onCreate runs first, so the tablet flag is already computed when this instance
		// becomes reachable.
		_instance = this;

		createFonts();
	}




	/**
	 * Each typeface is read from the app's assets folder under fonts/, and the static fields are
	 * filled only after this has run.
	 */
	private void createFonts() {
		fontSans = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSansWeb-Regular.ttf");
		fontSansItalic = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSansWeb-Italic.ttf");
		fontSansBold = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSansWeb-Bold.ttf");
		fontSerif = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSerifWeb-Regular.ttf");
		fontSerifItalic = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSerifWeb-Italic.ttf");
		fontSerifItalicBold = Typeface.createFromAsset(getAssets(),
				"fonts/BundesSerifWeb-BoldItalic.ttf");
	}
}
