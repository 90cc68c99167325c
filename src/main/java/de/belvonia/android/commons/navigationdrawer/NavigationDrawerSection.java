/*
 * Groups drawer items under a titled header of type ITEMTYPE_SECTION. Items keep their insertion
 * order in a list that both constructors create, and sections cannot contain sections.
 */
package de.belvonia.android.commons.navigationdrawer;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerSection extends NavigationDrawerItem {

    private List<NavigationDrawerItem> mItems = null;

    public NavigationDrawerSection(final long id, final String title) {
        super(id, title);
        init();
    }

    public NavigationDrawerSection(final String title) {
        this(ID_INVALID, title);
    }

    private void init() {
        mItems = new ArrayList<NavigationDrawerItem>(10);
    }

    @Override
    public int getType() {

        return ITEMTYPE_SECTION;
    }

    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Throws before adding when the item is itself a section. Null passes the instanceof check and
     * is stored.
     */
    public void addItem(NavigationDrawerItem item) throws NavigationDrawerException {

        if (item instanceof NavigationDrawerSection) {
            throw new NavigationDrawerException("Nested sections are not allowed!");
        }

        mItems.add(item);
    }

    /**
     * Positions outside 0 to getItemCount() - 1 throw IndexOutOfBoundsException.
     */
    public NavigationDrawerItem getItem(final int position) {
        return mItems.get(position);
    }
}
