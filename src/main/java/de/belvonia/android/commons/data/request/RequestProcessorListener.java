package de.belvonia.android.commons.data.request;

/**
 * Receives processor-wide state changes, not the outcome of any single request.
 */
public interface RequestProcessorListener {
	/**
	 * Called when the request processor starts work.
	 */
	void requestsInProgress();

	/**
	 * Called when the request processor has no more requests to process. This
	 * does not mean, that no request is currently processed but means
	 * explicitly that there are no pending requests left.
	 */
	void allRequestComplete();
}
