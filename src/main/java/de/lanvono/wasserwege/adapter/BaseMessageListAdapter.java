package de.lanvono.wasserwege.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.belvonia.android.commons.Bindable;

import java.util.List;

/**
 * Adapter fuer die Meldungslisten: jede Zeile ist eine Instanz der angegebenen
 * View-Klasse (z.B. die generierten *ListItemView_), an die der Eintrag gebunden wird.
 */
public class BaseMessageListAdapter<T> extends ArrayAdapter<T> {

    private final Class<? extends View> mViewClass;

    /**
     * The type bound makes the row class both a View and a Bindable of T, which is what makes the
     * unchecked cast in getView hold. Resource id 0 is passed because ArrayAdapter never inflates
     * rows itself.
     */
    public <V extends View & Bindable<T>> BaseMessageListAdapter(Context context, List<T> items, Class<V> viewClass) {
        super(context, 0, items);
        mViewClass = viewClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is an instance of the row class. A null convertView,
        // or a foreign one, gets a freshly built row.
        View view = mViewClass.isInstance(convertView) ? convertView : createView();
        ((Bindable<T>) view).bind(getItem(position));
        return view;
    }

    /**
     * Erzeugt eine Zeile ueber die statische build(Context)-Methode der generierten
     * Klassen (blaest das Layout auf).
     */
    private View createView() {
        try {
            // build is invoked statically with a null receiver. Any failure, including a missing
            // build(Context) method, becomes an IllegalStateException naming the class.
            return mViewClass.cast(mViewClass.getMethod("build", Context.class).invoke(null, getContext()));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create list item view " + mViewClass.getName(), e);
        }
    }
}
