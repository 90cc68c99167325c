package de.belvonia.android.commons.data.listener;

import java.util.List;

/**
 * Interface for callbacks during a web request. An instance for this interface can be supplied to a web and/or cache request.
 *
 * @param <RESULT> The type for the returning list.
 */
public interface RequestListener<RESULT> {
    /**
     * This method gets called when the request processor has retrieved and parsed the result of the web request successfully.
     *
     * @param list The result of the web request, as a list.
     */
    void onRequestSuccess(List<RESULT> list);

    /**
     * This method gets called when the request processor encountered an error while executing the web request.
     *
     * @param exception The exception that is the reason for the failure.
     */
    void onRequestFailure(Exception exception);
}
