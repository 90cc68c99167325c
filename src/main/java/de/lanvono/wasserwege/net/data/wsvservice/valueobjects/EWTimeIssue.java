/*
 * Inherits everything from BasicTimeObject and only declares a TAG from its simple class name.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

public class EWTimeIssue extends BasicTimeObject {

	/* ***************** VARIABLES (static, member) ********************* */
	
	private static final String TAG = EWTimeIssue.class.getSimpleName();
 
  
}
