/*
 * A BasicTimeObject subtype with no own behaviour, only a TAG built from its simple class name.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

public class EWTimeStart extends BasicTimeObject {

	/* ***************** VARIABLES (static, member) ********************* */
	
	private static final String TAG = EWTimeStart.class.getSimpleName(); 

}
