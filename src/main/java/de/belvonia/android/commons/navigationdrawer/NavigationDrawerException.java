/*
 * Checked exception for navigation drawer errors. Its constructors pass message and cause straight
 * to Exception, and NavigationDrawerSection throws it for nested sections.
 */
package de.belvonia.android.commons.navigationdrawer;

public class NavigationDrawerException extends Exception {
    public NavigationDrawerException() {
        super();
    }

    public NavigationDrawerException(String details) {
        super(details);
    }

    public NavigationDrawerException(String details, Throwable tr) {
        super(details, tr);
    }

    public NavigationDrawerException(Throwable tr) {
        super(tr);
    }
}
