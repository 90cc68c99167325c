/*
 * Runs one DataRequest by calling whichever loaders it implements, network first and then
 * database, and reports each outcome to the progress manager as a success with the list or a
 * failure with the exception.
 */
package de.belvonia.android.commons.data.request;

import static de.belvonia.android.commons.data.request.RequestProgressManager.Action.REQUEST_FAILED;
import static de.belvonia.android.commons.data.request.RequestProgressManager.Action.REQUEST_SUCCESS;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;

import roboguice.util.Ln;

public class DefaultRequestRunner extends AbstractRequestRunner {


    public DefaultRequestRunner(Context context, ExecutorService executorService, RequestProgressManager requestProgressManager) {
        super(context, executorService, requestProgressManager);
    }

    /**
     * The casts are unchecked and rely on the request's type argument matching that of the loader
     * interface.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected <T> void processRequest(DataRequest<T> request) {
        long start = System.currentTimeMillis();
        Ln.d("Processing request : " + request);

        List<T> result= null;
        // A request implementing neither loader interface gets no success or failure notification.
        if (request instanceof NetworkRequest) {
            try {
                Ln.d("Calling netwok request.");
                result = ((NetworkRequest<T>) request).loadDataFromNetwork();
                Ln.d("Network request call ended. Result: %s", result);
                getProgressManager().notify(REQUEST_SUCCESS, request, result);
            } catch (Exception e) {
                Ln.e(e, "An exception occurred during request network execution :" + e.getMessage());
                e.printStackTrace();
                // The exception goes in the second slot, which the progress manager casts to
                // Exception for failure listeners.
                getProgressManager().notify(REQUEST_FAILED, request, e);
            }
        }

        // This is a separate if, not an else: a request implementing both interfaces loads twice
        // and notifies twice, and the database load still runs after a network failure.
        if (request instanceof DatabaseRequest) {
            try {
                Ln.d("Calling database request.");
                result = ((DatabaseRequest<T>) request).loadDataFromDatabase(getApplicationContext());
                Ln.d("Database request call ended. Result: %s", result);
                getProgressManager().notify(REQUEST_SUCCESS, request, result);
            } catch (Exception e) {
                Ln.e(e, "An exception occurred during request database execution :" + e.getMessage());
                e.printStackTrace();
                getProgressManager().notify(REQUEST_FAILED, request, e);
            }
        }
    }

}
