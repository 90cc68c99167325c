package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

/**
 * Die Klasse <code>EWMeasuretime</code> enthält die Uhrzeit der Messung
 * am Pegel.
 */
public class EWMeasuretime extends BasicTimeObject {
   
	
}
