package de.belvonia.android.commons.data.request;

import de.belvonia.android.commons.data.listener.DataServiceListener;
import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.notifier.DataServiceListenerNotifier;
import de.belvonia.android.commons.data.notifier.RequestListenerNotifier;
import de.belvonia.android.commons.utils.IOUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.util.Ln;

/**
 * The request-to-listener map is not created here. setMapRequestToRequestListener must be called
 * before notify or checkAllRequestComplete, or both fail on a null map.
 */
public class RequestProgressManager {

    private final RequestProcessorListener requestProcessorListener;
    private final RequestListenerNotifier requestListenerNotifier;
    private final DataServiceListenerNotifier dataServiceListenerNotifier;

    /** Hashmap of listeners that wait for a specific request's result */
    private Map<DataRequest<?>, Set<RequestListener<?>>> mapRequestToRequestListener;

    public RequestProgressManager(RequestProcessorListener requestProcessorListener, RequestListenerNotifier requestListenerNotifier, DataServiceListenerNotifier dataServiceListenerNotifier){
        this.requestProcessorListener = requestProcessorListener;
        this.requestListenerNotifier = requestListenerNotifier;
        this.dataServiceListenerNotifier = dataServiceListenerNotifier;
    }

    /**
	 * Sending a specific callback to all listeners of the given
	 * {@link DataRequest}.
	 * 
	 * @param progress Denotes the given progress step
	 * @param params
	 *            The request followed by the param required by the specific callback.
	 */
	@SuppressWarnings("unchecked")
	public <T> void notify(Action progress, Object... params) {
        // This reads params[0] and params[1], so every call must pass at least two params, or it
        // throws ArrayIndexOutOfBoundsException before dispatching.
        Ln.d("Notify %s, %s, %s", progress.toString(), IOUtils.toString(params[0]), IOUtils.toString(params[1]));

		// Only SUCCESS, FAILED and ADDED are dispatched. CANCELED and AGGREGATED are logged and
		// then dropped.
		switch (progress) {
		case REQUEST_SUCCESS:
			notifyListenersOfRequestSuccess((DataRequest<T>) params[0], (List<T>) params[1]);
			break;
		case REQUEST_FAILED:
			notifyListenersOfRequestFailure((DataRequest<T>) params[0], (Exception) params[1]);
			break;
        case REQUEST_ADDED:
            notifyListenersOfRequestAdded((DataRequest<T>) params[0], (Set<RequestListener<?>>) params[1]);
		default:
			break;
		}
	}

	/**
	 * Notifies the listeners of a request, that it has finished successfully.
	 * 
	 * @param <T>
	 *            The type of return expected for this request.
	 * @param dataRequest
	 *            The request that was called originally
	 * @param result
	 *            The result of the request call
	 */
	public <T> void notifyListenersOfRequestSuccess(DataRequest<T> dataRequest, List<T> result) {
        // The lookup uses the request's equals/hashCode. An unregistered request yields null,
        // which is passed on unchanged.
        Set<RequestListener<?>> listeners = mapRequestToRequestListener.get(dataRequest);
        requestListenerNotifier.notifyListenersOfRequestSuccess(dataRequest, result, listeners);
	}

	/**
	 * Notifies the listeners of a request, that it has failed.
	 * 
	 * @param <T>
	 *            The type of return expected for this request.
	 * @param dataRequest
	 *            The request that was called originally
	 * @param e
	 *            The Exception that occurred
	 */
	public <T> void notifyListenersOfRequestFailure(DataRequest<T> dataRequest, Exception e) {
        Set<RequestListener<?>> listeners = mapRequestToRequestListener.get(dataRequest);
        requestListenerNotifier.notifyListenersOfRequestFailure(dataRequest, e, listeners);
	}

    /**
     * Notifying that a request has been added to the queue and informing all added dataServiceListeners
     *
     * @param dataRequest
     *            The request that was called originally
     */
    public <T> void notifyListenersOfRequestAdded(DataRequest<T> dataRequest, Set<RequestListener<?>> listeners){
        Ln.d("Request was added to queue.");
        dataServiceListenerNotifier.notifyObserversOfRequestAdded(dataRequest, listeners);
    }

	/**
	 * Internal method that checks if this request processor has run out of
	 * requests.
	 */
	protected void checkAllRequestComplete() {
		// Completion is judged only by the map being empty. This class never removes entries, so
		// whoever owns the map must remove finished requests for this to fire.
		if (mapRequestToRequestListener.isEmpty()) {
			Ln.d("Sending all request complete.");
            this.requestProcessorListener.allRequestComplete();
		}
	}

	/**
	 * Set the current map.
	 * 
	 * @param mapRequestToRequestListener
	 *            The new mapRequestToRequestListener to be set
	 */
	public void setMapRequestToRequestListener(Map<DataRequest<?>, Set<RequestListener<?>>> mapRequestToRequestListener) {
		// The reference is stored as given, so later changes to that map by its owner are seen
		// here.
		this.mapRequestToRequestListener = mapRequestToRequestListener;
	}

    public void addDataServiceListener(DataServiceListener dataServiceListener) {
        dataServiceListenerNotifier.addDataServiceListener(dataServiceListener);
    }

    public void removeDataServiceListener(DataServiceListener dataServiceListener) {
        dataServiceListenerNotifier.removeDataServiceListener(dataServiceListener);
    }

    /**
	 * Enum that contains all possible actions.
	 */
	public enum Action{
        REQUEST_SUCCESS,
        REQUEST_FAILED,
        REQUEST_CANCELED,
        REQUEST_AGGREGATED,
        REQUEST_ADDED
    }

}
