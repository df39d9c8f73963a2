/*
 * Feeds a ListView from a list of NotificationModal objects. getView inflates a row_notification
 * layout only when no recycled row is offered, then binds the notification's description and time
 * into it.
 */
package com.mitalix.beechwoodschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.beechwoodschool.MOdal.NotificationModal;
import com.mitalix.beechwoodschool.R;

import java.util.ArrayList;

/**
 * One row per notification, with its description and time.
 */
public class NotificationAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored as given, so getCount and getView always read the caller's current list.
     */
    private final ArrayList<NotificationModal> notifications;

    public NotificationAdapter(Context context, ArrayList<NotificationModal> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names the same notification only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView inflates a new one, and false
        // leaves attaching it to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        }
        // Both text views are set on every call, so a reused row never keeps the previous
        // notification's text.
        NotificationModal notification = notifications.get(position);
        ((TextView) convertView.findViewById(R.id.description)).setText(notification.getDescription());
        ((TextView) convertView.findViewById(R.id.time)).setText(notification.getTime());
        return convertView;
    }
}
