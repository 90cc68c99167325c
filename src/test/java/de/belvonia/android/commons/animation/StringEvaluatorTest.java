package de.belvonia.android.commons.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringEvaluatorTest {

	@Test
	public void charactersStepTowardsTheEndValueOfEachCall() {
		StringEvaluator evaluator = new StringEvaluator();
		// Abstaende 2 und 4: Schritt 2 von 4, die erste Stelle ist dann am Ziel
		assertEquals("AZ", evaluator.evaluate(0f, "AZ", "CV"));
		// The largest distance is 4, so the step is 2 for every character. A reaches C, while Z
		// only gets to X.
		assertEquals("CX", evaluator.evaluate(0.5f, "AZ", "CV"));
		// At fraction 1 every character has reached its target.
		assertEquals("CV", evaluator.evaluate(1f, "AZ", "CV"));
		// kuerzerer Text: die fehlende Stelle wird zum Leerzeichen, Sonderzeichen ebenso
		assertEquals("A ", evaluator.evaluate(1f, "AB", "A"));
		assertEquals("A  ", evaluator.evaluate(0f, "A-!", "A"));
		// wiederverwendet: der Schritt richtet sich nach den neuen Werten
		assertEquals("B", evaluator.evaluate(0.5f, "A", "C"));
	}
}
