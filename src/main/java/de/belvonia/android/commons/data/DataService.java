/*
 * Bound service that runs each distinct DataRequest once on a three-thread pool and fans its
 * result out to every listener that asked for it. addRequest either joins a request already in
 * progress or registers it in the shared map and hands it to the runner. When the request
 * finishes, the runner's onRequestProcessed removes the entry and reports it to the
 * DataServiceListeners. The first request added to an empty map starts the service so that it
 * outlives its bindings. allRequestComplete stops it again with the latest start id.
 */
package de.belvonia.android.commons.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.belvonia.android.commons.data.listener.DataServiceListener;
import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.notifier.DataServiceListenerNotifier;
import de.belvonia.android.commons.data.notifier.MainThreadRequestListenerNotifier;
import de.belvonia.android.commons.data.request.DataRequest;
import de.belvonia.android.commons.data.request.DefaultRequestRunner;
import de.belvonia.android.commons.data.request.RequestProcessorListener;
import de.belvonia.android.commons.data.request.RequestProgressManager;
import de.belvonia.android.commons.data.request.RequestRunner;
import de.belvonia.android.commons.service.ServiceManager;
import de.belvonia.android.commons.utils.concurrent.PriorityRunnable;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import roboguice.util.Ln;

/**
 * Bound service that processes the {@link DataRequest}s of a {@link DataManager} by priority on its
 * own threads. It keeps itself started while requests are pending.
 */
public class DataService extends Service {
    /**
     * Core and maximum pool size are both this value, so at most three requests run at once and
     * the rest wait in the priority queue.
     */
    private static final int THREAD_COUNT = 3;

    /** The requests in progress and their listeners. */
    private final Map<DataRequest<?>, Set<RequestListener<?>>> mapRequestToRequestListener = Collections
            .synchronizedMap(new HashMap<DataRequest<?>, Set<RequestListener<?>>>());
    /**
     * Shared by the progress manager and onRequestProcessed, so both reach the same registered
     * DataServiceListeners.
     */
    private final DataServiceListenerNotifier dataServiceListenerNotifier = new DataServiceListenerNotifier();
    private final IBinder binder = new ServiceManager.ServiceBinder(this);
    /** Keeps the service started while requests are pending. */
    private final RequestProcessorListener requestProcessorListener = new RequestProcessorListener() {
        @Override
        public void requestsInProgress() {
            // Makes the service started as well as bound; each call delivers a new start id to
            // onStartCommand.
            startService(new Intent(DataService.this, DataService.this.getClass()));
        }

        @Override
        public void allRequestComplete() {
            // fails if a newer start was requested meanwhile
            stopSelf(lastStartId);
        }
    };
    /**
     * Written in onStartCommand and read in allRequestComplete; volatile makes the latest id
     * visible to whichever thread reads it.
     */
    private volatile int lastStartId;
    private RequestProgressManager requestProgressManager;
    private RequestRunner requestRunner;

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is unbounded (11 is only its initial capacity), so the pool never grows past
        // three threads. Only waiting tasks are ordered: while fewer than three threads exist, a
        // new task goes straight to a new thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        // Lower values are taken first: priorities 1 and 5 give -1, so 1 runs
                        // first. Comparing instead of subtracting avoids int overflow; ties have
                        // no FIFO guarantee.
                        int pa = priority(a);
                        int pb = priority(b);
                        return pa < pb ? -1 : (pa == pb ? 0 : 1);
                    }
                }));
        requestProgressManager = new RequestProgressManager(requestProcessorListener,
                new MainThreadRequestListenerNotifier(), dataServiceListenerNotifier);
        // Same map instance as addRequest and onRequestProcessed use, not a copy.
        requestProgressManager.setMapRequestToRequestListener(mapRequestToRequestListener);
        requestRunner = new DefaultRequestRunner(this, executor, requestProgressManager) {
            @Override
            protected void onRequestProcessed(DataRequest<?> request) {
                // Removing before notifying means a later addRequest for an equal request starts a
                // fresh run instead of joining this finished one.
                Set<RequestListener<?>> listeners = mapRequestToRequestListener.remove(request);
                dataServiceListenerNotifier.notifyObserversOfRequestProcessed(request, listeners);
            }
        };
    }

    /**
     * Runnables that carry no priority sort as normal requests.
     */
    private static int priority(Runnable runnable) {
        return runnable instanceof PriorityRunnable ? ((PriorityRunnable) runnable).getPriority()
                : DataRequest.PRIORITY_NORMAL;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // Not sticky: if the process is killed, the system does not recreate the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        requestRunner.shouldStop();
        super.onDestroy();
    }

    /**
     * Adds the request; a request that is already in progress only gets the listeners added.
     *
     * @param listeners may be null
     */
    public void addRequest(DataRequest<?> request, Set<RequestListener<?>> listeners) {
        Set<RequestListener<?>> requestListeners;
        boolean inProgress;
        // Holding the map's lock makes lookup, the empty check and the put one atomic step against
        // concurrent addRequest calls.
        synchronized (mapRequestToRequestListener) {
            requestListeners = mapRequestToRequestListener.get(request);
            inProgress = requestListeners != null;
            if (!inProgress) {
                // Only the first request of a batch triggers requestsInProgress; requests added
                // after it find the map non-empty.
                if (mapRequestToRequestListener.isEmpty()) {
                    requestProcessorListener.requestsInProgress();
                }
                // Synchronized because the main-thread notifier iterates this set under its lock
                // while addRequest may still be adding to it.
                requestListeners = Collections.synchronizedSet(new HashSet<RequestListener<?>>());
                mapRequestToRequestListener.put(request, requestListeners);
            }
            if (listeners != null) {
                // Joining callers add their listeners to the existing set; the request runs once.
                // Example: A added with {L1}, then an equal A with {L2}, gives {L1, L2}.
                requestListeners.addAll(listeners);
            }
        }
        Ln.d("Adding request %s (in progress: %b)", request, inProgress);
        // Sent outside the lock and for both new and joined requests; only new ones are executed.
        requestProgressManager.notify(RequestProgressManager.Action.REQUEST_ADDED, request, requestListeners);
        if (!inProgress) {
            requestRunner.executeRequest(request);
        }
    }

    public void addDataServiceListener(DataServiceListener listener) {
        requestProgressManager.addDataServiceListener(listener);
    }

    public void removeDataServiceListener(DataServiceListener listener) {
        requestProgressManager.removeDataServiceListener(listener);
    }
}
