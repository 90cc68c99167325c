/*
 * Adds no behaviour to BasicTimeObject; it only defines a TAG from its simple class name.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

public class EWTimeEnd extends BasicTimeObject {

	/* ***************** VARIABLES (static, member) ********************* */	

	private static final String TAG = EWTimeEnd.class.getSimpleName();   
 
 
}
