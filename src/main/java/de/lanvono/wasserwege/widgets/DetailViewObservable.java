/*
 * Contract a view fulfils to take an observer and notify it on demand.
 */
package de.lanvono.wasserwege.widgets;

public interface DetailViewObservable {
    public void registerDetailObserver(final DetailViewObserver observer);

    public void notifyDetailObserver();
}
