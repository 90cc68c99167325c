package de.lanvono.wasserwege.widgets;

import de.lanvono.wasserwege.net.data.IRISMessage;

/**
 * The {@link DetailViewObserver} is notified by a detail view to show the side view.
 */
public interface DetailViewObserver {

    /**
     * Show the sideView
     * 
     * @param message
     *            Optionale Parameter
     */
    public void showSideView(IRISMessage message);
}
