/*
 * Contract for components that execute data requests and can be told to stop.
 */
package de.belvonia.android.commons.data.request;

public interface RequestRunner {
	
	void executeRequest(DataRequest<?> dataRequest);
	void shouldStop();

}
