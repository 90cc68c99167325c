/*
 * Shows message data as tabbed lists: an inner pager adapter keeps one tab fragment per message
 * type enabled in the settings, and the delegate attaches it to the parent's view pager and tab
 * layout. A data change first runs show, which on the UI thread rebuilds the adapter through init
 * and switches between the tab layout and the view saying no messages are chosen. Each enabled
 * type is then forwarded to the tab fragments of that type. The map's GPS buttons are hidden while
 * the list is shown.
 */
package de.lanvono.wasserwege.delegates;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.animation.Animation;

import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.fragments.TabFragmentGates_;
import de.lanvono.wasserwege.fragments.TabFragmentMessages;
import de.lanvono.wasserwege.fragments.TabFragmentMessagesFTM_;
import de.lanvono.wasserwege.fragments.TabFragmentMessagesICE_;
import de.lanvono.wasserwege.fragments.TabFragmentMessagesWRM_;
import de.lanvono.wasserwege.net.data.IRISMessage;

import java.util.ArrayList;
import java.util.List;

public class ListDeletate extends AbstractDelegate {

	/**
	 * SectionPagerAdapter 
	 * 
	 */
	public class SectionPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * List der Tabs
		 */
		private List<TabFragmentMessages> fragmentList = new ArrayList<TabFragmentMessages>();

		/**
		 * Konstruktor
		 * 
		 * @param fm
		 */
		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
			buildFragmentList();
		}

		/**
		 * Baut die Listen der Tabs neu auf
		 */
		private void buildFragmentList() {
			// Clearing first keeps repeated rebuilds from duplicating tabs; the add order is the
			// tab order, so with only FTM and WRM enabled FTM sits at position 0 and WRM at
			// position 1.
			fragmentList.clear();
			if( WasserwegeApp.getInstance().getSettings().isMessageGATEVisible()) {
				fragmentList.add(new TabFragmentGates_());
			}
			if( WasserwegeApp.getInstance().getSettings().isMessageFTMVisible()) {
				fragmentList.add(new TabFragmentMessagesFTM_());
			}
			if( WasserwegeApp.getInstance().getSettings().isMessageICEMVisible()) {
				fragmentList.add(new TabFragmentMessagesICE_());
			}
			if( WasserwegeApp.getInstance().getSettings().isMessageWRMVisible()) {
				fragmentList.add(new TabFragmentMessagesWRM_());
			}
		}


		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#notifyDataSetChanged()
		 */
		public void notifyDataSetChanged() {
			// The list must be rebuilt before super so the pager reads the new count and titles.
			buildFragmentList();
			super.notifyDataSetChanged();
		}

		/**
		 * Benachrichtigt alle Fragmente die dieses Daten haben wolle 
		 * @param messageType
		 */
		public void notifyDataChanged(IRISMessage.MessageType messageType) {
			for (TabFragmentMessages frag : fragmentList) {
				// Fragments are matched by their own message type, so a type without a tab is
				// skipped without error.
				if( frag.getMessageType() == messageType ) {
					frag.notifyDataChanged(messageType);
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
		 */
		public Fragment getItem(int position) {
			// Returns the instance held in the list, the same object notifyDataChanged reaches.
			return fragmentList.get(position);
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		public int getCount() {
			return fragmentList.size();
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		public CharSequence getPageTitle(int position) {
			return fragmentList.get(position).getTabTitle();
		}
	}

	
	/**
	 * Konstruktor
	 * 
	 * @param parent
	 */
	public ListDeletate(ContentFragment parent) {
		super(parent);
	}

	
	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#init()
	 */
	@Override
	public void init() {
		// Each call builds a fresh adapter, and with it fresh tab fragments, from the current
		// settings; loadData casts the pager's adapter to SectionPagerAdapter, so init must have
		// run first.
		mParent.mViewPager.setAdapter(new SectionPagerAdapter(mParent.getActivity().getSupportFragmentManager()));
		// Tab labels come from getPageTitle.
		mParent.mTabLayout.setupWithViewPager(mParent.mViewPager);
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#setAnimation(android.view.animation.Animation)
	 */
	@Override
	public void setAnimation(Animation anim) {
		mParent.mTabbedListViewLayout.setAnimation(anim);
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#notifyDataChanged()
	 */
	@Override
	public void notifyDataChanged() {
		// show runs before the per-type loads so adapter and visibility match the current
		// settings.
		show();
		super.notifyDataChanged();
	}

	@Override
	protected void loadData(final IRISMessage.MessageType messageType) {
				((SectionPagerAdapter)mParent.mViewPager.getAdapter()).notifyDataChanged(messageType);
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#show()
	 */
	@Override
	public void show() {
		(mParent.getActivity()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The GPS buttons belong to the map view and are hidden while the list is up.
				mParent.mBtnGotoGpsPosition.setVisibility(View.GONE);
				mParent.mBtnGotoGpsPositionLabel.setVisibility(View.GONE);
				init();
			    // With no type enabled the adapter has zero tabs, so the placeholder view is shown
			    // instead of an empty tab layout.
			    if( WasserwegeApp.getInstance().getSettings().isMessageGATEVisible() ||
			    	WasserwegeApp.getInstance().getSettings().isMessageFTMVisible() ||
			    	WasserwegeApp.getInstance().getSettings().isMessageICEMVisible() ||
			    	WasserwegeApp.getInstance().getSettings().isMessageWRMVisible()) {
					mParent.mNomessageschoosenView.setVisibility(View.GONE);
					mParent.mTabbedListViewLayout.setVisibility(View.VISIBLE);
			    } else {
					mParent.mTabbedListViewLayout.setVisibility(View.GONE);
					mParent.mNomessageschoosenView.setVisibility(View.VISIBLE);
			    }
			}
		});
	}

	/* (non-Javadoc)
	 * @see de.lanvono.wasserwege.delegates.AbstractDelegate#hide()
	 */
	@Override
	public void hide() {
		// Hides both the list and the placeholder; the GPS buttons are left untouched and the map
		// delegate's show makes them visible again.
		mParent.mTabbedListViewLayout.setVisibility(View.GONE);
		mParent.mNomessageschoosenView.setVisibility(View.GONE);
	}

}
