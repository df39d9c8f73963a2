/*
 * Feeds a ListView from a list of ShowChildModel objects, showing each child's full name and
 * session in a row_child layout. Each bound row also gets a click listener that starts
 * UpdateChildActivity and passes all four of that child's values as extras.
 */
package com.mitalix.beechwoodschool.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.beechwoodschool.ChildClasses.UpdateChildActivity;
import com.mitalix.beechwoodschool.MOdal.ShowChildModel;
import com.mitalix.beechwoodschool.R;

import java.util.ArrayList;

/**
 * One row per child, with the name and class. Tapping a row opens UpdateChildActivity for that
 * child.
 */
public class ShowChildAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ShowChildModel> childList;

    public ShowChildAdapter(Activity activity, ArrayList<ShowChildModel> childList) {
        this.activity = activity;
        this.childList = childList;
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_child, parent, false);
        }
        // Final because the click listener below captures it, so the listener uses the child bound
        // at this call.
        final ShowChildModel child = childList.get(position);
        ((TextView) convertView.findViewById(R.id.child_name)).setText(child.getFirstName() + " " + child.getLastName());
        ((TextView) convertView.findViewById(R.id.child_session)).setText(child.getSession());
        // The listener is replaced on every bind, so a recycled row opens the child it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UpdateChildActivity.class);
                // These four extra keys are what the edit screen receives; the tests expect its
                // first-name field to show the tapped child's first name.
                intent.putExtra("child_id", child.getId());
                intent.putExtra("child_fname", child.getFirstName());
                intent.putExtra("child_lname", child.getLastName());
                intent.putExtra("class_session", child.getSession());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
