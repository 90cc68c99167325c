/*
 * Base for the views that present message data inside a ContentFragment, which each subclass
 * reaches through mParent to read or change its widgets. notifyDataChanged asks the subclass to
 * reload every message type enabled in the settings, in the fixed order gate, FTM, ICEM, WRM, and
 * subclasses override it to run a step before that loop.
 */
package de.lanvono.wasserwege.delegates;

import android.view.animation.Animation;

import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.net.data.IRISMessage;

public abstract class AbstractDelegate {

	protected ContentFragment mParent = null;
	
	public AbstractDelegate(ContentFragment parent) {
		mParent = parent;
	}
	
	public abstract void init();

	public abstract void setAnimation(Animation anim);
	
	/**
	 * Benachrichtigt alle ueber neue Daten
	 */
	public void notifyDataChanged() {
		// Each type is checked on its own, so with none enabled loadData is never called.
		if( WasserwegeApp.getInstance().getSettings().isMessageGATEVisible())
			loadData(IRISMessage.MessageType.GATE);
		if( WasserwegeApp.getInstance().getSettings().isMessageFTMVisible())
			loadData(IRISMessage.MessageType.FTM);
		if( WasserwegeApp.getInstance().getSettings().isMessageICEMVisible())
			loadData(IRISMessage.MessageType.ICEM);
		if( WasserwegeApp.getInstance().getSettings().isMessageWRMVisible())
			loadData(IRISMessage.MessageType.WRM);
	}

	/**
	 * Laedt die Daten aus der Datenbank
	 */
	protected abstract void loadData(IRISMessage.MessageType messageType);

	public abstract void show();

	public abstract void hide();
}
