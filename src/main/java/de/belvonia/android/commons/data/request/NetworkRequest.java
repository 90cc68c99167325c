package de.belvonia.android.commons.data.request;

import java.util.List;

/**
 * The base interface for a network request. In order to perform a custom
 * network request, an implementation of this interface is needed.
 * 
 * 
 * @param <RESULT>
 *            The type parameter that denotes the requested result type.
 */
public interface NetworkRequest<RESULT> {

	/**
	 * Loads the data from the network. This is a blocking call.
	 * 
	 * @return List containing all data needed.
	 */
	List<RESULT> loadDataFromNetwork() throws Exception;

}
