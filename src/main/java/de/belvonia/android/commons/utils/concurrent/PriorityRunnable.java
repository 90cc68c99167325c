/*
 * A Runnable that also reports an integer priority.
 */
package de.belvonia.android.commons.utils.concurrent;

public interface PriorityRunnable extends Runnable {

	public int getPriority();
}
