package de.belvonia.android.commons.data.notifier;

import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.request.DataRequest;

import java.util.List;
import java.util.Set;

/**
 * Delivers results to the listeners a request was registered with. The listener set comes from a
 * map lookup, so it is null when the request is not a key there.
 */
public interface RequestListenerNotifier {
	/**
	 * Notifies the listeners of a request, that it has finished successfully.
	 * 
	 * @param <T>
	 *            The type of return expected for this request.
	 * @param dataRequest
	 *            The request that was called originally
	 * @param list
	 *            The result of the request call
	 * @param listeners
	 *            All the listeners under notification
	 */
	public <T> void notifyListenersOfRequestSuccess(
			DataRequest<T> dataRequest, List<T> list,
			Set<RequestListener<?>> listeners);

	/**
	 * Notifies the listeners of a request, that it has failed.
	 * 
	 * @param <T>
	 *            The type of return expected for this request.
	 * @param dataRequest
	 *            The request that was called originally
	 * @param e
	 *            The Exception that occurred
	 * @param listeners
	 *            All the listeners under notification
	 */
	public <T> void notifyListenersOfRequestFailure(
			DataRequest<T> dataRequest, Exception e,
			Set<RequestListener<?>> listeners);
}
