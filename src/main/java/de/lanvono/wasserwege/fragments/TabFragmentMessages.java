/*
 * Base for the message-list tabs. notifyDataChanged refills the adapter that a subclass stores in
 * mDataListAdapter. It loads database rows of one message type that lie inside the map area given
 * by ContentFragment's static bounding-box corners. Subclasses supply the tab title and their
 * message type by overriding getTabTitle and getMessageType.
 */
package de.lanvono.wasserwege.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import de.lanvono.wasserwege.adapter.BaseMessageListAdapter;
import de.lanvono.wasserwege.database.DBWasswerwege;
import de.lanvono.wasserwege.net.data.IRISMessage;

import java.util.List;

public class TabFragmentMessages extends Fragment {

    /**
     * Java hides static fields rather than overriding them, so a subclass field with this name
     * leaves this one unchanged; read a tab's type through getMessageType instead.
     */
    public static IRISMessage.MessageType MESSAGETYPE;
    protected BaseMessageListAdapter mDataListAdapter = null;

    public String getTabTitle() {
        return "";
    }

    public IRISMessage.MessageType getMessageType() {
        return MESSAGETYPE;
    }

    public void notifyDataChanged(final IRISMessage.MessageType messageType) {

        final Activity activity = getActivity();
        if (activity != null) {
            // Adapter changes must happen on the UI thread; if the caller is already on it,
            // Activity.runOnUiThread runs the runnable at once instead of queueing it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List data = DBWasswerwege.loadDataFromDatabase(getActivity().getApplicationContext(), messageType,
                                ContentFragment.currentBoundingBoxLeftTop.getLongitude(), ContentFragment.currentBoundingBoxLeftTop.getLatitude(),
                                ContentFragment.currentBoundingBoxRightBottom.getLongitude(), ContentFragment.currentBoundingBoxRightBottom.getLatitude() );
                        // The clear comes only after the query returns, so a failed load leaves
                        // the previous rows on screen.
                        mDataListAdapter.clear();
                        mDataListAdapter.addAll(data);
                        mDataListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("WasserwegeApp", "e=" + e);
                    }
                }
            });
        }
    }


}
