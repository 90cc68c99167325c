/*
 * Row view for the gate list: AndroidAnnotations inflates the row layout and fills the name and
 * icon fields, and bind writes one gate's title and a status icon into them.
 */
package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.database.entity.Gates;
import de.belvonia.android.commons.Bindable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * ListItem (bzw. ViewAdapter) für die Schleusenliste. Benötigte Informationen werden im Callback
 * {@link GateListItemView#bind(Gates)} hereingereicht und entsprechend den Bedingungen dargestellt.
 */
@EViewGroup(R.layout.listitem_gate)
public class GateListItemView extends LinearLayout implements Bindable<Gates> {

    /**
     * Filled by AndroidAnnotations after inflation and null until then, so bind needs an inflated
     * view.
     */
    @ViewById(R.id.gateName)
    protected TextView mGateName;

    @ViewById(R.id.iconView)
    protected ImageView mItemIcon;

    public GateListItemView(final Context context) {
        super(context);
    }

    public GateListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GateListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final Gates data) {
        // Null data leaves the row showing whatever it held before.
        if (data != null) {
            mGateName.setText(data.getTitle());

            int mapSymbol;
            // The manual flag wins over the open state: a manual gate gets the manual icon
            // whatever getIsOpen says, otherwise open or closed picks between the other two.
            if (data.getIsManually()) {
                mapSymbol = R.drawable.gate_manual_map_icon;
            } else {
                mapSymbol = data.getIsOpen() ? R.drawable.gate_map_icon : R.drawable.gate_map_closed_icon;
            }

            mItemIcon.setImageResource(mapSymbol);
        }
    }

    @AfterViews
    protected void initViews() {
    }
}
