package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.lanvono.wasserwege.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageWrmListItemView_
        extends MessageWrmListItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessageWrmListItemView_(Context context) {
        super(context);
        init_();
    }

    public MessageWrmListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MessageWrmListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MessageWrmListItemView build(Context context) {
        MessageWrmListItemView_ instance = new MessageWrmListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_=true;
            inflate(getContext(), R.layout.listitem_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MessageWrmListItemView build(Context context, AttributeSet attrs) {
        MessageWrmListItemView_ instance = new MessageWrmListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MessageWrmListItemView build(Context context, AttributeSet attrs, int defStyle) {
        MessageWrmListItemView_ instance = new MessageWrmListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mItemIcon = (ImageView) hasViews.findViewById(R.id.iconView);
        mMessageName = (TextView) hasViews.findViewById(R.id.messageName);
        mMetaInfoTextView = (TextView) hasViews.findViewById(R.id.metaInfoTextView);
        this.initFragment();
    }

}
