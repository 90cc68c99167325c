/*
 * Holds one drawer entry's id, title and optional icon resource. It also defines the type
 * constants that tell plain items from sections, and ITEMTYPE_COUNT gives the number of types.
 */
package de.belvonia.android.commons.navigationdrawer;

public class NavigationDrawerItem {

    private long mId = ID_INVALID;

    private String mTitle = null;

    private int mIconRes = ICON_RESOURCE_INVALID;

    public static final int ITEMTYPE_DEFAULT = 0;

    public static final int ITEMTYPE_SECTION = 1;

    public static final int ITEMTYPE_COUNT = 2;

    public static final int ID_INVALID = 0;

    /**
     * -1 marks "no icon". hasIcon checks for it, and the two-argument constructor uses it.
     */
    public static final int ICON_RESOURCE_INVALID = -1;

    public NavigationDrawerItem(final long id, final String title, final int iconRes) {
        mId = id;
        mTitle = title;
        mIconRes = iconRes;
    }

    public NavigationDrawerItem(final long id, final String title) {
        this(id, title, ICON_RESOURCE_INVALID);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public long getId() {
        return mId;
    }

    public void setId(final int id) {
        mId = id;
    }

    /**
     * Always ITEMTYPE_DEFAULT here. NavigationDrawerSection overrides this to return
     * ITEMTYPE_SECTION.
     */
    public int getType() {
        return ITEMTYPE_DEFAULT;
    }

    public boolean hasIcon() {
        return mIconRes != ICON_RESOURCE_INVALID;
    }

    public int getIconResource() {
        return mIconRes;
    }

}
