package de.belvonia.android.commons.data.request;

/**
 * Enum that denotes the current status of a data request.
 */
public enum RequestStatus {
	/**
	 * Denotes that the data set was not yet requested
	 */
	PENDING,
	/**
	 * Denotes that the data is being read from cache
	 */
	READING_FROM_CACHE,
	/**
	 * Denotes that the data is currently being loaded from network.
	 */
	LOADING_FROM_NETWORK,
	/**
	 * Denotes that the data is currently being written to the cache
	 */
	WRITING_TO_CACHE,
	/**
	 * Denotes that the data has been completely received from the network and written to cache.
	 */
	COMPLETE
}
