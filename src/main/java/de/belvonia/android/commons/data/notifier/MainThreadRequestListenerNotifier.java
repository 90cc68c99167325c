/*
 * Delivers a request's result to its RequestListeners on the main thread. It takes a snapshot of
 * the listener set, then posts one Runnable per listener to a handler on the main looper.
 */
package de.belvonia.android.commons.data.notifier;

import android.os.Handler;
import android.os.Looper;

import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.request.DataRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Notifies the {@link RequestListener}s on the main thread.
 */
public class MainThreadRequestListenerNotifier implements RequestListenerNotifier {
    /**
     * Bound to the main looper, so posted callbacks run on the main thread whatever thread reports
     * the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public <T> void notifyListenersOfRequestSuccess(DataRequest<T> dataRequest, final List<T> list,
            Set<RequestListener<?>> listeners) {
        // The snapshot is taken now, so a listener added after this call does not get this result;
        // each listener gets its own posted message.
        for (final RequestListener<T> listener : MainThreadRequestListenerNotifier.<T>copy(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestSuccess(list);
                }
            });
        }
    }

    @Override
    public <T> void notifyListenersOfRequestFailure(DataRequest<T> dataRequest, final Exception e,
            Set<RequestListener<?>> listeners) {
        for (final RequestListener<T> listener : MainThreadRequestListenerNotifier.<T>copy(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFailure(e);
                }
            });
        }
    }

    /**
     * Copy of the listeners of a request of type T (the set may be changed or be null).
     */
    @SuppressWarnings("unchecked")
    private static <T> List<RequestListener<T>> copy(Set<RequestListener<?>> listeners) {
        List<RequestListener<T>> copy = new ArrayList<RequestListener<T>>();
        if (listeners != null) {
            // Iterating a Collections.synchronizedSet requires holding its lock, as the sets
            // DataService creates are.
            synchronized (listeners) {
                for (RequestListener<?> listener : listeners) {
                    // The cast is unchecked; nothing here checks that the listener expects type T.
                    copy.add((RequestListener<T>) listener);
                }
            }
        }
        return copy;
    }
}
