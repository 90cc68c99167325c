package de.belvonia.android.commons.data.request;

import android.content.Context;

import de.belvonia.android.commons.utils.concurrent.PriorityRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

import roboguice.util.Ln;

/**
 * Runs each request as a {@link PriorityRunnable} (with the request's priority) on the executor.
 */
public abstract class AbstractRequestRunner implements RequestRunner {

    private final Context applicationContext;
    private final ExecutorService executorService;
    private final RequestProgressManager requestProgressManager;

    public AbstractRequestRunner(Context context, ExecutorService executorService, RequestProgressManager requestProgressManager) {
        // Holds the application context rather than the given context, so the runner does not keep
        // that context alive.
        this.applicationContext = context.getApplicationContext();
        this.executorService = executorService;
        this.requestProgressManager = requestProgressManager;
    }

    /**
     * Processes the request (on a thread of the executor) and notifies the progress manager of its result.
     */
    protected abstract <T> void processRequest(DataRequest<T> request);

    /**
     * Called when the request has been processed or was cancelled.
     */
    protected void onRequestProcessed(DataRequest<?> request) {
    }

    @Override
    public void executeRequest(DataRequest<?> dataRequest) {
        planRequestExecution(dataRequest);
    }

    private <T> void planRequestExecution(final DataRequest<T> request) {
        PriorityTask task = new PriorityTask(request, new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips a request cancelled after it was queued.
                    if (!request.isCancelled()) {
                        processRequest(request);
                    }
                } catch (RuntimeException e) {
                    Ln.e(e, "An unexpected error occurred when processing request %s", request);
                }
            }
        });
        // Set before execute, so the request can be cancelled as soon as it is queued, and also
        // after a rejection.
        request.setFuture(task);
        try {
            executorService.execute(task);
        } catch (RejectedExecutionException e) {
            Ln.w("Request %s rejected, the runner is stopped.", request);
            // Cancelling runs done(), so a rejected request still leaves the in-progress map and
            // completion is checked.
            task.cancel(false);
        }
    }

    @Override
    public void shouldStop() {
        // requests already queued are still processed
        executorService.shutdown();
    }

    protected RequestProgressManager getProgressManager() {
        return requestProgressManager;
    }

    protected Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Future of a request that the executor's priority queue can order; ends the request when done or cancelled.
     */
    private class PriorityTask extends FutureTask<Void> implements PriorityRunnable {
        private final DataRequest<?> request;

        PriorityTask(DataRequest<?> request, Runnable runnable) {
            super(runnable, null);
            this.request = request;
        }

        @Override
        public int getPriority() {
            return request.getPriority();
        }

        @Override
        protected void done() {
            // Runs once per task, after normal end, exception or cancel, on the thread that ran or
            // cancelled it.
            onRequestProcessed(request);
            requestProgressManager.checkAllRequestComplete();
        }
    }
}
