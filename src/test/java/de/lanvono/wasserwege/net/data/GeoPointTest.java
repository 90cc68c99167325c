/*
 * Checks GeoPoint.parseMinDecToMicroDegree on NtS coordinate strings: two- or three-digit degrees,
 * minutes with four decimals and a hemisphere letter, with S and W giving negative values.
 */
package de.lanvono.wasserwege.net.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** NtS-Koordinaten: Grad und Dezimalminuten mit Hemisphaere, in Mikrograd */
public class GeoPointTest {

	@Test
	public void degreesAndDecimalMinutesBecomeMicroDegreesSouthAndWestNegative() {
		// 52 + 31.4790/60 = 52.524650 degrees, which is 52524650 micro-degrees.
		assertEquals(52524650, GeoPoint.parseMinDecToMicroDegree("5231.4790N"));
		assertEquals(13372433, GeoPoint.parseMinDecToMicroDegree("01322.3460E"));
		assertEquals(7000000, GeoPoint.parseMinDecToMicroDegree("00700.0000E"));
		// 33 + 52/60 = 33.8666…, so the micro-degree value is rounded up, not truncated, and S
		// makes it negative.
		assertEquals(-33866667, GeoPoint.parseMinDecToMicroDegree("3352.0000S"));
		// 0 + 7.5/60 = 0.125 degrees, which is −125000 micro-degrees west.
		assertEquals(-125000, GeoPoint.parseMinDecToMicroDegree("00007.5000W"));
	}
}
