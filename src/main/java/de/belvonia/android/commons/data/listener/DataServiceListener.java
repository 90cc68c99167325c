package de.belvonia.android.commons.data.listener;

import de.belvonia.android.commons.data.request.DataRequest;

import java.util.Set;

/**
 * Listens to the requests that the {@link de.belvonia.android.commons.data.DataService} gets and processes.
 */
public interface DataServiceListener {

    void onRequestAdded(DataRequest<?> request, RequestProcessingContext requestProcessingContext);

    void onRequestProcessed(DataRequest<?> request, RequestProcessingContext requestProcessingContext);

    /**
     * The circumstances of a request: its request listeners.
     */
    class RequestProcessingContext {
        private final Set<RequestListener<?>> requestListeners;

        /**
         * Keeps the given set itself, without copying it; for a processed request it may be null.
         */
        public RequestProcessingContext(Set<RequestListener<?>> requestListeners) {
            this.requestListeners = requestListeners;
        }
    }
}
