/*
 * Base adapter that shows one page of a larger data set. It tracks the current page, the page size
 * and the total item count, derives the page count from them, and reports only the current page's
 * item count to the list. Stepping between pages notifies observers, and subclasses supply the
 * items.
 */
package de.belvonia.android.commons.widget;

import android.widget.BaseAdapter;

public abstract class PagedAdapter extends BaseAdapter implements Paging{
	private int currentPage = 1;
	private int pageSize = 12;
	private int totalCount = 100;
	private int pageCount = 9;
	
	@Override
	public int getCount() {
		// On page 9 with the defaults (size 12, total 100) these are 96 and 100, giving 4 items.
		int firstPageItem = getPageFirstPosition();
		int lastPageItem = getPageLastPosition();
		
		return lastPageItem-firstPageItem;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(int value) {
		pageSize = value;
		// Both setters recompute the page count but do not notify observers.
		updatePageCount();
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setTotalCount(int value){
		totalCount = value;
		updatePageCount();
	}
	
	public boolean hasNextPage(){
		return currentPage < pageCount;
	}
	
	public boolean hasPreviousPage(){
		return currentPage > 1;
	}
	
	public void nextPage(){
		if ( hasNextPage() ){
			currentPage++;
			notifyDataSetChanged();
		}
	}
	
	public void previousPage(){
		if ( hasPreviousPage() ){
			currentPage--;
			notifyDataSetChanged();
		}
	}
	
	public int getPageFirstPosition(){
		int factor = (currentPage-1);
		// Zero-based index, in the full data set, of the page's first item; for example, 12 on
		// page 2.
		return pageSize * factor;
	}
	
	public int getPageLastPosition(){
		int lastPageItem = pageSize*currentPage;
		int difToTotal = totalCount - lastPageItem;
		
		// on the last page the end position 
		// is capped at totalCount
		if ( difToTotal < 0 ){
			lastPageItem += difToTotal;
		}

		return lastPageItem;
	}
	
	protected void updatePageCount(){
		// With 0 items the page count becomes 0, while the current page is held at 1.
		pageCount = (int)Math.ceil(totalCount*1.0/pageSize);
		// the current page stays within the pages
		if ( currentPage > pageCount ){
			currentPage = Math.max(pageCount, 1);
		}
	}
}
