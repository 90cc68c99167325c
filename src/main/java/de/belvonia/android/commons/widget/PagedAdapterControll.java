/*
 * A compound control that inflates a layout holding a label and previous and next buttons, and
 * uses them to drive a PagedAdapter. Button clicks step the adapter's page. The adapter's
 * notifyDataSetChanged then reaches a DataSetObserver held by this control, which refreshes button
 * visibility and the page label. The observer is built during construction, so it exists before
 * any adapter is attached, and setAdapter moves it from the old adapter to the new one.
 */
package de.belvonia.android.commons.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.belvonia.android.commons.R;

/**
 * Control widget for paging through a PagedAdapter.
 */
public class PagedAdapterControll extends RelativeLayout {
	private static final String TAG = PagedAdapterControll.class.getSimpleName();
	private TextView textView = null;
	private ImageButton btnPrevious = null;
	private ImageButton btnNext = null;
	private PagedAdapter adapter = null;
    private DataSetObserver observer = null;
	
    public PagedAdapterControll(Context context) {
        this(context, null);
    }

    public PagedAdapterControll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PagedAdapterControll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyle) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated views children of the control, so the
		// lookups below find them.
		inflater.inflate(R.layout.widget_pagedlistcontroll, this, true);
		
		textView = (TextView) findViewById(R.id.textView);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPreviousButtonClicked();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButtonClicked();
			}
		});

        // This must run before setAdapter, which registers this observer.
        initDataSetObserver();
	}
    
    private void onNextButtonClicked(){
    	// Guards against a missing adapter. nextPage checks the page bounds again itself.
    	if ( (null != adapter) && adapter.hasNextPage() ) {
    		adapter.nextPage();
    	}
    }
    
    private void onPreviousButtonClicked(){
    	if ( (null != adapter) && adapter.hasPreviousPage() ) {
    		adapter.previousPage();
    	}
    }
    
    public void setText(String text) {
    	if( null != textView ){
    		textView.setText(text);
    	}
    }
    
    public String getText() {
    	// Page 2 of 9, for example, reads "Page 2 from 9". Without an adapter the result is null.
    	return (adapter == null) ? null : String.format( "Page %d from %d",adapter.getCurrentPage(), adapter.getPageCount() );
    }
    
    public void setAdapter(PagedAdapter adapter) {
    	if ( null != this.adapter){
    		// Unregistering keeps the old adapter's changes from updating this control.
    		this.adapter.unregisterDataSetObserver(observer);
    	}
    	
    	this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
    	
    	// Refreshes at once, since the observer fires only on later changes.
    	updateView();
    }
     
    public PagedAdapter getAdapter() {
    	return adapter;
    }
    
    private void updateView(){
    	if ( null != adapter ){
    		if ( adapter.hasPreviousPage() ){
    			btnPrevious.setVisibility( View.VISIBLE );
    		} else {
    			// INVISIBLE rather than GONE keeps the button's layout space.
    			btnPrevious.setVisibility( View.INVISIBLE );
    		}
    		
    		if ( adapter.hasNextPage() ){
    			btnNext.setVisibility( View.VISIBLE );
    		} else {
    			btnNext.setVisibility( View.INVISIBLE );
    		}
    		
    		setText(getText());
    	}
    }
    
    private void initDataSetObserver() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateView();
            }

            @Override
            public void onInvalidated() {
                // Invalidation triggers no refresh; only onChanged updates the view.
                super.onInvalidated();
            }
        };
    }
}
