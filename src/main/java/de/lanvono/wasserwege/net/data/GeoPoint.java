package de.lanvono.wasserwege.net.data;

import java.util.Locale;

/**
 * Geographische Position in Dezimalgrad (WGS84)
 */
public class GeoPoint {

	private final double lat;
	private final double lon;

	/**
	 * @param lat Breite in Grad
	 * @param lon Laenge in Grad
	 */
	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * @param microLat Breite in Mikrograd (Grad * 1E6)
	 * @param microLon Laenge in Mikrograd (Grad * 1E6)
	 */
	public GeoPoint(int microLat, int microLon) {
		// Example: microLat 52524650 becomes 52.52465 degrees.
		this(microLat / 1E6, microLon / 1E6);
	}

	/**
	 * The value is narrowed to float, keeping only about seven significant digits.
	 */
	public float getFloatLat() {
		return (float) lat;
	}

	public float getFloatLon() {
		return (float) lon;
	}

	/**
	 * Wandelt eine NtS-Koordinate aus Grad und Dezimalminuten mit Hemisphaere
	 * (z.B. "5231.4790N" oder "01322.3460E") in Mikrograd um; S und W sind negativ.
	 */
	public static int parseMinDecToMicroDegree(String minDec) {
		String s = minDec.trim().toUpperCase(Locale.US);
		// The last character is taken as the hemisphere. Without a letter the sign stays positive;
		// an empty string throws.
		char hemisphere = s.charAt(s.length() - 1);
		int sign = 1;
		if (Character.isLetter(hemisphere)) {
			s = s.substring(0, s.length() - 1).trim();
			if (hemisphere == 'S' || hemisphere == 'W') {
				sign = -1;
			}
		}
		// Grad stehen vor den zwei Minutenstellen vor dem Dezimalpunkt
		double degMin = Double.parseDouble(s);
		// "5231.4790N" gives degMin 5231.479, degrees 52 and minutes 31.479. The result is 52 +
		// 31.479/60 = 52.52465, so 52524650. "01322.3460E" gives 13372433.
		int degrees = (int) (degMin / 100);
		double minutes = degMin - degrees * 100;
		return sign * (int) Math.round((degrees + minutes / 60) * 1E6);
	}
}
