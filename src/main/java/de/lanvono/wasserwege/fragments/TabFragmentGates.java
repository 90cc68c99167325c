/*
 * Lists gate entries in a tab and opens a detail web page for the tapped gate. initFragment wires
 * an adapter of Gates entries, drawn with GateListItemView_, into the list with an empty-view
 * fallback. It then asks the inherited notifyDataChanged to fill the list for the GATE type. A tap
 * builds a detail URL from the settings' base URL, the gate id and the settings' validity period,
 * and starts HtmlActivity_ with it.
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
import de.lanvono.wasserwege.database.GateListItem;
import de.lanvono.wasserwege.database.entity.Gates;
import de.lanvono.wasserwege.net.Settings;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.GateListItemView_;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_list)
public class TabFragmentGates extends TabFragmentMessages implements AdapterView.OnItemClickListener {
	
	// Attribus
	public static IRISMessage.MessageType	MESSAGETYPE						= IRISMessage.MessageType.GATE;
	/**
	 * The format fields are, in order: base URL, numeric gate id, start day and end day; with id
	 * 42 the query reads id=42&os=android&start=…&end=…. %d needs an integer id, otherwise
	 * String.format throws.
	 */
	public static final String GATES_DETAIL_URL = "%sWatergateDetail.jsp?id=%d&os=android&start=%s&end=%s";


	@ViewById(android.R.id.list)
	protected ListView	mMessageList;

	@ViewById(R.id.progressBar)
	protected ProgressBar mProgressBar;
	
	@ViewById(android.R.id.empty)
	protected TextView mEmptyText;
	

	@AfterViews
	protected void initFragment() {
		
		mMessageList.setEmptyView(mEmptyText);

        // mDataListAdapter is declared in the parent class; here it starts with an empty list.
        mDataListAdapter = new BaseMessageListAdapter<Gates>(getActivity(), new ArrayList<Gates>(), GateListItemView_.class);
		mMessageList.setAdapter(mDataListAdapter);
		mMessageList.setOnItemClickListener(this);
		
		notifyDataChanged(MESSAGETYPE);
	}


	private List<GateListItem> buildTestData() {
		ArrayList<GateListItem> resList = new ArrayList<GateListItem>(5);
		
		GateListItem newGate = new GateListItem();
		newGate.setTitle("Gate 1");
		
		resList.add(newGate);
		
	    	newGate = new GateListItem();
	    	newGate.setTitle("Gate 2");
		
		resList.add(newGate);
		
		newGate = new GateListItem();
		newGate.setTitle("Gate 3");
		
		resList.add(newGate);
		
		newGate = new GateListItem();
		newGate.setTitle("Gate 4");
		
		resList.add(newGate);
		
		newGate = new GateListItem();
		newGate.setTitle("Gate 5");
		
		resList.add(newGate);
		
		return resList;
	}


	// Property
	@Override
	public IRISMessage.MessageType getMessageType() {
		return MESSAGETYPE;
	}
	@Override
	public String getTabTitle() {
		return WasserwegeApp.getInstance().getString(R.string.title_tab_gates);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The cast holds because the adapter above is built for Gates items.
		Gates gate = (Gates) mDataListAdapter.getItem(position);
		
		Intent gateDetailDialog = new Intent(getActivity(), HtmlActivity_.class);
		
		// The title is passed as a string resource id, not as text.
		gateDetailDialog.putExtra("title", R.string.title_tab_gate_detail);
		
		Settings settings = WasserwegeApp.getInstance().getSettings();

		// create current date time string for web site
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
		// Both ends of the validity period are sent as whole days in yyyy-MM-dd form, so any time
		// of day stored in the settings is dropped.
		String dateStartString = formatter.format(settings.getValidityFrom());
		String dateEndString = formatter.format(settings.getValidityTo());
		
		gateDetailDialog.putExtra("htmlurl", String.format(GATES_DETAIL_URL, settings.getWatergatesUrl(), gate.getGateId(), dateStartString, dateEndString));
		
		startActivity(gateDetailDialog);	
	}

}
