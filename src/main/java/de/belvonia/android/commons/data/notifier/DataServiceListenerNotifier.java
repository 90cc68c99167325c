/*
 * Keeps a set of DataServiceListeners and forwards request-added and request-processed events to
 * each of them on the calling thread. One RequestProcessingContext per event is shared by all
 * listeners.
 */
package de.belvonia.android.commons.data.notifier;

import de.belvonia.android.commons.data.listener.DataServiceListener;
import de.belvonia.android.commons.data.listener.DataServiceListener.RequestProcessingContext;
import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.request.DataRequest;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Informs the {@link DataServiceListener}s (on the calling thread).
 */
public class DataServiceListenerNotifier {
    /**
     * Iteration works on a snapshot, so listeners added or removed during a notification cause no
     * exception; adding a listener twice has no effect.
     */
    private final Set<DataServiceListener> listeners = new CopyOnWriteArraySet<DataServiceListener>();

    public void addDataServiceListener(DataServiceListener listener) {
        listeners.add(listener);
    }

    public void removeDataServiceListener(DataServiceListener listener) {
        listeners.remove(listener);
    }

    public void notifyObserversOfRequestAdded(DataRequest<?> request, Set<RequestListener<?>> requestListeners) {
        // requestListeners may be null, for example when the processed request's map entry was
        // already gone.
        RequestProcessingContext context = new RequestProcessingContext(requestListeners);
        for (DataServiceListener listener : listeners) {
            listener.onRequestAdded(request, context);
        }
    }

    public void notifyObserversOfRequestProcessed(DataRequest<?> request, Set<RequestListener<?>> requestListeners) {
        RequestProcessingContext context = new RequestProcessingContext(requestListeners);
        for (DataServiceListener listener : listeners) {
            listener.onRequestProcessed(request, context);
        }
    }
}
