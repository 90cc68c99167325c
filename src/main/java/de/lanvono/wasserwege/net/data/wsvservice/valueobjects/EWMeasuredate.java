package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

/**
 * Die Klasse <code>EWMeasuredate</code> enthält das Datum der Messung
 * am Pegel.
 */
public class EWMeasuredate extends BasicDateObject {
   
	
}
