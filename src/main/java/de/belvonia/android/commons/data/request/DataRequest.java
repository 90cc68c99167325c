package de.belvonia.android.commons.data.request;

import android.content.Context;

import de.belvonia.android.commons.utils.ServiceHelper;

import java.lang.reflect.Modifier;
import java.util.concurrent.Future;

/**
 * Base class for all data requests. Each request must extend this class directly or indirectly and receive its type parameter as its super generic
 * type (e.g., {@code MyDataRequest extends DataRequest<MyClass>}).
 * 
 * 
 * @param <RESULT>
 *            The type parameter that denotes the requested result type.
 */
public abstract class DataRequest<RESULT> implements
		Comparable<DataRequest<RESULT>> {

	/** Denotes a priority constant for the highest possible priority. */
	public static final int PRIORITY_HIGH = 0;

	/** Denotes a priority constant for the lowest possible priority. */
	public static final int PRIORITY_LOW = 100;

	/** Denotes a priority constant for the 'medium' priority (default). */
	public static final int PRIORITY_NORMAL = 50;

	/** The result class type. */
	private final Class<RESULT> resultType;

	/** The priority of this request. */
	private int priority = PRIORITY_NORMAL;

	/**
	 * The request future. This field is used to identify requests that are in
	 * progress.
	 */
	private Future<?> future;

	/**
	 * Denotes whether this request was canceled by the user.
	 * 
	 * @see #cancel()
	 */
	private boolean isCanceled = false;

	/**
	 * Denotes whether this request is processable. Defaults to true.
	 */
	private boolean isProcessable = true;

	/**
	 * The leak check runs first, so an illegal declaration fails before the object is usable.
	 */
	public DataRequest(Class<RESULT> clazz) {
		checkInnerClassDeclarationToPreventMemoryLeak();
		this.resultType = clazz;
	}

	/**
	 * A non-static member class holds a hidden reference to its enclosing instance, so a queued
	 * request could keep an Activity or other Context alive. Only member classes are checked;
	 * anonymous and local classes report isMemberClass() false and pass.
	 */
	private void checkInnerClassDeclarationToPreventMemoryLeak() {
		Class<?> clazz = ServiceHelper.getClass(this);
		if (clazz.isMemberClass() && Context.class.isAssignableFrom(clazz.getDeclaringClass())) {
			if (!Modifier.isStatic(clazz.getModifiers()))
				throw new IllegalArgumentException("Requests must be either non-inner classes or a static inner member class of Context : " + clazz);
		}
	}

	/**
	 * Sets the priority of this request. The priority must be positive.
	 * 
	 * @param priority
	 *            The new priority of this request
	 */
	public void setPriority(int priority) {
		// Zero is accepted because it is PRIORITY_HIGH, so "positive" means non-negative. No upper
		// bound is enforced, so values above PRIORITY_LOW are accepted.
		if (priority < 0)
			throw new IllegalArgumentException("Priority must be positive.");
		this.priority = priority;
	}

	/**
	 * Returns the priority of this request.
	 * 
	 * @return The priority of this request
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Returns a class object that represents the result class of this request.
	 */
	public Class<RESULT> getResultType() {
		return resultType;
	}

	/**
	 * Sets the future of this request.
	 * 
	 * @param future
	 *            The future to set
	 */
	protected void setFuture(Future<?> future) {
		this.future = future;
	}

	/**
	 * Cancels the execution of this request. If a future is set, it is
	 * canceled as well, interrupting it if it is running.
	 */
	public void cancel() {
		// The flag is set even when no future exists yet, so a request cancelled before scheduling
		// stays marked.
		isCanceled = true;
		if (future != null)
			// Cancel the threads
			future.cancel(true);
	}

	/**
	 * Returns true if this request was canceled. However, it is still
	 * possible, that the request will complete execution even after the
	 * cancel method was called.
	 * 
	 * @return True if this request was canceled, false otherwise
	 */
	public boolean isCancelled() {
		return isCanceled;
	}

	@Override
	public String toString() {
		// Returns the base class name, so every subclass logs as "DataRequest".
		return DataRequest.class.getSimpleName();
	}

	/**
	 * @return the isProcessable
	 */
	public boolean isProcessable() {
		return isProcessable;
	}

	/**
	 * @param isProcessable
	 *            the isProcessable to set
	 */
	public void setProcessable(boolean isProcessable) {
		this.isProcessable = isProcessable;
	}

	@Override
	public int compareTo(DataRequest<RESULT> another) {
		// A lower value sorts first: HIGH against NORMAL gives 0 - 50 = -50. Both values are
		// non-negative, so the subtraction cannot overflow. Distinct requests of equal priority
		// compare as 0.
		return (this == another) ? 0 : (this.priority - another.priority);
	}
}
