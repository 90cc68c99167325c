/*
 * Tab fragment that lists WRM-type messages. Once AndroidAnnotations has injected its views,
 * initFragment gives the list an adapter that draws rows with MessageWrmListItemView_. It then
 * asks the inherited notifyDataChanged to load that type from the database for the visible
 * bounding box. Selecting a row opens HtmlActivity_ showing the message's detail HTML under the
 * WRM detail title resource id.
 */
package de.lanvono.wasserwege.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.activities.HtmlActivity_;
import de.lanvono.wasserwege.adapter.BaseMessageListAdapter;
import de.lanvono.wasserwege.database.MessageListItem;
import de.lanvono.wasserwege.database.entity.Message;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.MessageWrmListItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_list)
public class TabFragmentMessagesWRM extends TabFragmentMessages implements AdapterView.OnItemClickListener {

    /**
     * Shadows the base-class static field; the getMessageType override makes this WRM value the
     * one callers see.
     */
    public static IRISMessage.MessageType MESSAGETYPE = IRISMessage.MessageType.WRM;

    @ViewById(android.R.id.list)
    protected ListView mMessageList;

    @ViewById(android.R.id.empty)
    protected TextView mEmptyText;

    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @AfterViews
    protected void initFragment() {

        // With this set, an adapter with zero rows shows the empty text instead of a blank list.
        mMessageList.setEmptyView(mEmptyText);

        // The adapter has to be assigned before notifyDataChanged, whose runnable clears and
        // refills mDataListAdapter; called from the UI thread, that runnable runs at once.
        mDataListAdapter = new BaseMessageListAdapter<>(getActivity(), new ArrayList(), MessageWrmListItemView_.class);
        mMessageList.setAdapter(mDataListAdapter);
        mMessageList.setOnItemClickListener(this);
        notifyDataChanged(MESSAGETYPE);

    }

    private List<MessageListItem> buildTestData() {
        List<MessageListItem> listItems = new ArrayList<MessageListItem>(5);
        {
            MessageListItem mess = new MessageListItem();
            mess.setTitle("Pegel 1");
            listItems.add(mess);
        }
        {
            MessageListItem mess = new MessageListItem();
            mess.setTitle("Pegel 2");
            listItems.add(mess);
        }
        {
            MessageListItem mess = new MessageListItem();
            mess.setTitle("Pegel 3");
            listItems.add(mess);
        }
        {
            MessageListItem mess = new MessageListItem();
            mess.setTitle("Pegel 4");
            listItems.add(mess);
        }
        {
            MessageListItem mess = new MessageListItem();
            mess.setTitle("Pegel 5");
            listItems.add(mess);
        }
        return listItems;

    }

    @Override
    public String getTabTitle() {
        return WasserwegeApp.getInstance().getString(R.string.title_tab_wrm);
    }

    @Override
    public IRISMessage.MessageType getMessageType() {
        return MESSAGETYPE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast relies on the adapter holding Message entities returned by the database load.
        Message item = (Message) mDataListAdapter.getItem(position);

        Intent i = new Intent(getActivity(), HtmlActivity_.class);
        // The title is sent as an integer string resource id for the target activity to resolve.
        i.putExtra("title", R.string.title_tab_wrm_detail);
        i.putExtra("htmlcontent", item.getDetailHtml());
        startActivity(i);

    }
}
