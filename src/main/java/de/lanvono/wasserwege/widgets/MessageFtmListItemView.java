/*
 * Row view for one message in a list, showing its title, its message text and the fixed
 * fairway_map_icon drawable; AndroidAnnotations inflates the message row layout and fills the
 * three fields before bind is used.
 */
package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.database.entity.Message;
import de.belvonia.android.commons.Bindable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.listitem_message)
public class MessageFtmListItemView extends LinearLayout implements Bindable<Message> {
    /**
     * Injected after inflation; all three view fields are null until then.
     */
    @ViewById(R.id.metaInfoTextView)
    protected TextView mMetaInfoTextView;

    @ViewById(R.id.messageName)
    protected TextView mMessageName;

    @ViewById(R.id.iconView)
    protected ImageView mItemIcon;

    public MessageFtmListItemView(final Context context) {
        super(context);
    }

    public MessageFtmListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFtmListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final Message data) {
        // Null data leaves the row as it was; otherwise title, message text and icon are all
        // replaced, so a recycled row shows nothing of its earlier message.
        if (data != null) {
            mMessageName.setText(data.getTitle());
            mMetaInfoTextView.setText(data.getMessage());
            mItemIcon.setImageResource(R.drawable.fairway_map_icon);
        }
    }

    @AfterViews
    protected void initViews() {

    }
}
