/*
 * No-op DataServiceListener, so a subclass overrides only the callbacks it needs.
 */
package de.belvonia.android.commons.data.listener;

import de.belvonia.android.commons.data.request.DataRequest;

/**
 * {@link DataServiceListener} that does nothing; override what you need.
 */
public class DefaultDataServiceListener implements DataServiceListener {

    @Override
    public void onRequestAdded(DataRequest<?> request, RequestProcessingContext requestProcessingContext) {
    }

    @Override
    public void onRequestProcessed(DataRequest<?> request, RequestProcessingContext requestProcessingContext) {
    }
}
