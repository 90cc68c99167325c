/*
 * Lets an object take in a value of type T through bind.
 */
package de.belvonia.android.commons;

public interface Bindable<T> {
	public void bind(T data);
}
