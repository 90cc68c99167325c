package de.lanvono.wasserwege.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.lanvono.wasserwege.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFtmListItemView_ extends MessageFtmListItemView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessageFtmListItemView_(final Context context) {
        super(context);
        init_();
    }

    public MessageFtmListItemView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MessageFtmListItemView_(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MessageFtmListItemView build(final Context context) {
        final MessageFtmListItemView_ instance = new MessageFtmListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listitem_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MessageFtmListItemView build(final Context context, final AttributeSet attrs) {
        final MessageFtmListItemView_ instance = new MessageFtmListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MessageFtmListItemView build(final Context context, final AttributeSet attrs, final int defStyle) {
        final MessageFtmListItemView_ instance = new MessageFtmListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        mMetaInfoTextView = (TextView) hasViews.findViewById(R.id.metaInfoTextView);
        mMessageName = (TextView) hasViews.findViewById(R.id.messageName);
        mItemIcon = (ImageView) hasViews.findViewById(R.id.iconView);
        initFragment();
    }
}
