package de.belvonia.android.commons.data;

import de.belvonia.android.commons.data.listener.DataServiceListener;
import de.belvonia.android.commons.data.listener.DefaultDataServiceListener;
import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.request.DataRequest;
import de.belvonia.android.commons.service.ServiceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;

import roboguice.util.Ln;

/**
 * Queues data requests and hands them to the bound {@link DataService}.
 */
public class DataManager extends ServiceManager {
    /**
     * queue of requests to be handled by the service
     */
    protected final BlockingQueue<DataRequest<?>> requestQueue = new PriorityBlockingQueue<DataRequest<?>>();
    /**
     * Listeners of requests that have not yet been added to the service.
     */
    private final Map<DataRequest<?>, Set<RequestListener<?>>> mapRequestToLaunchToRequestListener = Collections
            .synchronizedMap(new IdentityHashMap<DataRequest<?>, Set<RequestListener<?>>>());
    /**
     * A list of pending requests and their listeners associated.
     */
    private final Map<DataRequest<?>, Set<RequestListener<?>>> mapPendingRequestToRequestListener = Collections
            .synchronizedMap(new HashMap<DataRequest<?>, Set<RequestListener<?>>>());

    /**
     * Moves request listeners from the launch map to the pending map as the service reports
     * requests. It is registered in doOnServiceConnected and removed in doOnServiceUnbinding.
     */
    private final PendingRequestHandlerSpiceServiceListener removerSpiceServiceListener = new PendingRequestHandlerSpiceServiceListener();

    public DataManager(Class<? extends DataService> dataServiceClass) {
        super(dataServiceClass);
    }

    @Override
    protected synchronized void onStop() {
    	// Only logs. Queued requests stay in the queue.
    	Ln.d("RequestQueueSize: %d", requestQueue.size());
    }

    @Override
    protected synchronized boolean isWorkInQueue() {
        return !requestQueue.isEmpty();
    }

    protected DataService getService() {
        return (DataService) super.getService();
    }

    public <T> void execute(DataRequest<T> request, RequestListener<T> listener) {
        // The listener must be stored before queueing, because onRun may take the request at once
        // and look up its listeners.
        addRequestListenerToListOfRequestListeners(request, listener);
        // PriorityBlockingQueue orders by priority, not arrival. Elements must be Comparable, or
        // add throws ClassCastException.
        requestQueue.add(request);
    	Ln.d("adding request %s. new RequestQueueSize: %d", request, requestQueue.size());
    }

    /**
     * The map is identity-keyed, so executing the same instance twice shares one listener set,
     * while equal but distinct requests get separate sets. The HashSet ignores a listener added
     * twice.
     */
    private <T> void addRequestListenerToListOfRequestListeners(DataRequest<T> request, RequestListener<T> requestListener) {
        // Locks the map so the get-then-put cannot interleave. A synchronized map guards only
        // single calls.
        synchronized (mapRequestToLaunchToRequestListener) {
            Set<RequestListener<?>> listRequestListener = mapRequestToLaunchToRequestListener.get(request);
            if (listRequestListener == null) {
                listRequestListener = new HashSet<RequestListener<?>>();
                mapRequestToLaunchToRequestListener.put(request, listRequestListener);
            }
            listRequestListener.add(requestListener);
        }
    }

    @Override
    protected void onRun() throws InterruptedException {
    	// Blocks until a request is queued.
    	sendRequestToService(requestQueue.take());
    }

    /**
     * Send a request to the service. If service is null nothing
     * is done. Service must be not null before any request is sent to.
     */
    private void sendRequestToService(DataRequest<?> request) {
        lock(LOCK_SEND);
        try {
        	DataService service = getService();
            if (request != null && service != null) {
            	Ln.d("Sending request to service : " + service.getClass().getSimpleName());
                // Before start, the request is sent without listeners. Its listeners still move to
                // the pending map in onRequestAdded.
                if (!this.isStarted()) {
                	service.addRequest(request, null);
                } else {
                    // Uses get, not remove, because onRequestAdded removes the entry once the
                    // service reports the request.
                    Set<RequestListener<?>> listRequestListener = mapRequestToLaunchToRequestListener.get(request);
                    service.addRequest(request, listRequestListener);
                }
            }
        } finally {
            unlock(LOCK_SEND);
        }
    }

    /**
     * When service is disconnected we must not forget to removeSpiceServiceListener.
     */
    @Override
    protected void doOnServiceUnbinding() {
        getService().removeDataServiceListener(removerSpiceServiceListener);
    }

    /**
     * when service is connected we must add a SpiceServiceListener.
     */
    @Override
    protected void doOnServiceConnected() {
        getService().addDataServiceListener(removerSpiceServiceListener);
    }

    /**
     * This class listens to request that are added to the {@link DataService}
     * and moves them to the {@link DataManager} pending request list, removing
     * them from it once they are processed.
     */
    private class PendingRequestHandlerSpiceServiceListener extends DefaultDataServiceListener {

        @Override
        public void onRequestAdded(DataRequest<?> request, DataServiceListener.RequestProcessingContext requestProcessingContext) {
            // The launch map is identity-keyed, but the pending map uses equals and hashCode.
            // Equal requests therefore share one pending entry, and the later put replaces the
            // earlier set.
            Set<RequestListener<?>> listRequestListener = mapRequestToLaunchToRequestListener.remove(request);
            if (listRequestListener != null) {
                mapPendingRequestToRequestListener.put(request, listRequestListener);
            }
        }

        @Override
        public void onRequestProcessed(DataRequest<?> request, DataServiceListener.RequestProcessingContext requestProcessingContext) {
            // Once a request is processed, its listeners are dropped.
            mapPendingRequestToRequestListener.remove(request);
        }
    }

    // ***********************************************************************************
    // DATA COMMAND
    // ***********************************************************************************

    /**
     * Command to handle {@link DataManager} and {@link DataService} relation.
     *
     * @param <T> type of objects expected as a result
     */
    public static abstract class DataManagerCommand<T> implements Callable<T> {

        private boolean successFull;

        protected DataManager dataManager;

        private Exception exception;

        public DataManagerCommand(DataManager dataManager) {
            super();
            this.dataManager = dataManager;
        }

        @Override
        public T call() {
            // Locks the manager, so commands run one at a time and exclude the synchronized onStop
            // and isWorkInQueue.
            synchronized (dataManager) {
                T result = null;
                // Returns null without binding. successFull stays false and exception stays null.
                if (dataManager.isStopped) {
                    return result;
                }
                // grab the service
                try {
                	// wait for the service to bind
                    dataManager.waitForServiceToBeBound();
                    if (dataManager.getService() == null) {
                        return result;
                    }
                } catch (InterruptedException e) {
                    Ln.e(e, "Data command %s couldn't bind to service.", this.getClass().getName());
                    // Restores the interrupt flag so the caller can still see the interruption.
                    Thread.currentThread().interrupt();
                    return result;
                }
                // process the command and report any exception
                try {
                    result = executeWhenBound(dataManager.getService());
                    // Set only when executeWhenBound returns normally. A null result can therefore
                    // still be a success.
                    successFull = true;
                } catch (Exception e) {
                	Ln.e(e);
                    // Only failures of executeWhenBound are stored. Binding failures leave
                    // exception null.
                    exception = e;
                }
                return result;
            }
        }

        /**
         * Called inside the {@link #call()} method with the service of the
         * {@link DataManager}. This service allows to directly call
         * methods from the running service.
         */
        protected abstract T executeWhenBound(final DataService service) throws Exception;

        /**
         * Checks if this command has been successful.
         *
         * @return true if command has been successful.
         */
        public boolean isSuccessFull() {
            return successFull;
        }

        /**
         * @return the exception that might have occured inside the
         *         {@link #executeWhenBound(DataService)} method. You need to check
         *         that {@link #isSuccessFull()} is false to access this. Accessing
         *         this before is an error !
         */
        public Exception getException() {
            return exception;
        }
    }
}
