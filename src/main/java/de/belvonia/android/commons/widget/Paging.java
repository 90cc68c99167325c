/*
 * Contract for page-based navigation: page count, position checks and page stepping.
 */
package de.belvonia.android.commons.widget;

public interface Paging {
	int getPageCount();
	
	int getCurrentPage();
	
	int getTotalCount();
	
	int getPageSize();
	
	boolean hasNextPage();
	
	boolean hasPreviousPage();
	
	void nextPage();
	
	void previousPage();
}
