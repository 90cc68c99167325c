package de.belvonia.android.commons.animation;

import android.animation.TypeEvaluator;
import android.util.Log;

/**
 * This Evaluator iterates over the characters of the text and manipulates
 * their Unicode values. Each character steps from its start value towards its
 * end value; once the frame exceeds the distance between both characters the
 * end character is shown. Characters that are neither letters nor digits are
 * shown as spaces.
 */
public class StringEvaluator implements TypeEvaluator<String> {

	/**
	 * TAG for Logger
	 */
	private static final String TAG = StringEvaluator.class.getSimpleName();

	/**
	 * Distance between start and end character at each position. Rebuilt by initialize on every
	 * evaluate(float, ...) call.
	 */
	private int[] charDist;

	private int startLength = 0;
	private int endLength = 0;
	private int maxLength = 0;
	private int maxCharDist = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.animation.TypeEvaluator#evaluate(float, java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public String evaluate(float fraction, String startValue, String endValue) {
		// initialize
		initialize(startValue, endValue);

		// scale the fraction to the largest character distance
		int frame = (int) (maxCharDist * fraction);

		// Sized to the longer string, so the shorter one is padded with spaces. For example, "ab"
		// to "abcd" gives four positions, and positions 2 and 3 start from ' '.
		StringBuffer buffer = new StringBuffer(maxLength);
		buffer.setLength(maxLength);
		for (int i = 0; i < maxLength; i++) {
			char startChar = ' ';
			char endChar = ' ';
			if (i < startLength) {
				startChar = startValue.charAt(i);
			}
			if (i < endLength) {
				endChar = endValue.charAt(i);
			}
			char newChar = evaluate(frame, i, startChar, endChar);
			buffer.setCharAt(i, newChar);
		}

		Log.d(TAG, "evaluate(" + fraction + ", " + startValue + ", " + endValue
				+ ") = " + buffer.toString());

		return buffer.toString();
	}

	/**
	 * Reads charDist from the last initialize, so position must be below maxLength. charDist is
	 * null until evaluate(float, ...) has run once.
	 */
	public char evaluate(int frame, int position, char startValue, char endValue) {

		boolean reverseDirection = false;

		// direction from the raw characters, as their distance in calculateCharDist
		if (startValue > endValue) {
			reverseDirection = true;
		}

		int dist = charDist[position];

		char retValue;
		// For example, 'a' to 'd' has a distance of 3: frame 2 gives 'c', and frame 4 gives 'd'. A
		// frame equal to the distance also lands on the end character.
		if (frame > dist) {
			retValue = endValue;
		} else {
			retValue = (char) (reverseDirection ? startValue - frame
					: startValue + frame);
		}
		// Applies to the end character too, so punctuation in the end value is shown as a space.
		retValue = validateChar(retValue);
		Log.d(TAG, "evaluate(" + frame + ", " + position + ", " + startValue
				+ ", " + endValue + ") = " + retValue);
		return retValue;
	}

	private char validateChar(char c) {
		if (!Character.isLetterOrDigit(c)) {
			return ' ';
		}
		return c;
	}

	private void initialize(String startValue, String endValue) {
		// start and end values must be recalculated
		startLength = startValue.length();
		endLength = endValue.length();
		maxLength = (startLength > endLength ? startLength : endLength);
		maxCharDist = 0;
		// Generate character-pairs
		charDist = new int[maxLength];
		for (int i = 0; i < maxLength; i++) {
			// calculate distance between start and end value
			charDist[i] = calculateCharDist(i, startValue, endValue);
			// Fraction 1.0 scales to exactly this frame, so every position reaches its end
			// character.
			maxCharDist = (charDist[i] > maxCharDist) ? charDist[i]
					: maxCharDist;
		}
	}

	private static int calculateCharDist(int i, String startValue,
			String endValue) {
		char s = ' ';
		char e = ' ';
		if (i > -1 && i < startValue.length())
			s = startValue.charAt(i);
		if (i > -1 && i < endValue.length())
			e = endValue.charAt(i);
		return (s > e ? s - e : e - s);
	}

}
