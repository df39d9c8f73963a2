/*
 * Shows the notifications the server returns for the stored school and parent. onCreate hides the
 * progress bar and sends one GET request built from two preference values. The success handler
 * turns each notification into a NotificationModal, appends it to notificationData, and then sets
 * a NotificationAdapter over that list on the list view.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitalix.beechwoodschool.Adapters.NotificationAdapter;
import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.MOdal.NotificationModal;
import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.URLS;
import com.mitalix.beechwoodschool.webRequest.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentMessageCenter extends Activity {

    ImageView back_img;
    ListView listview;
    ProgressBar mPb;
    NotificationAdapter adapter;
    /**
     * Reused for each parsed entry; every entry gets a new instance before being added.
     */
    NotificationModal modal;
    /**
     * Backs the adapter and starts empty each time the activity is created.
     */
    ArrayList<NotificationModal> notificationData = new ArrayList<>();

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_message_center);

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        mPb.setVisibility(View.INVISIBLE);


        GetAllNotifications();
    }

    protected void GetAllNotifications() {


        if (GlobalClass.isOnline(getApplicationContext())) {
            // An empty school or parent id is still put into the URL as an empty value.
            sharedpreferences = getSharedPreferences("SHERAZPREF", MODE_PRIVATE);

            String school_id = sharedpreferences.getString("school_id", "");
            String parent_id = sharedpreferences.getString("parentID", "");


            RequestParams params = new RequestParams();

            // The school id is appended straight to the base URL, so the base must end where that
            // value belongs. For example, school 5 and parent 9 give base + "5&user_id=9". The
            // params object stays empty.
            String url = URLS.GETALLNOTIFICATIONS + school_id + "&user_id=" + parent_id;

            WebReq.get(getApplicationContext(), url, params, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onStart() {

            super.onStart();
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Log.d("response_Notifications", "OnFailure");

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_Notifications", responseString);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            mPb.setVisibility(View.INVISIBLE);

            Log.d("response_Notifications", response + "Respo");
            if (response != null && response.length() != 0) {
                Log.d("response_Notifications", response.toString());

                try {

                    if (response.getString("status").equals("1")) {

                        // A success status with the message "No Notifications" (any letter case)
                        // counts as an empty result. Any other success message expects a
                        // notifications array.
                        if (response.getString("message").equalsIgnoreCase("No Notifications")) {
                            Toast.makeText(ParentMessageCenter.this, "No Messages Found!", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            JSONArray jsonArray = response.getJSONArray("notifications");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String notifyId = jsonObject.getString("notification_id");
                                String description = jsonObject.getString("description");
                                String time = jsonObject.getString("time");

                                modal = new NotificationModal();
                                modal.setId(notifyId);
                                modal.setDescription(description);
                                modal.setTime(time);
                                notificationData.add(modal);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Reached on every onSuccess call, including an empty body, a non-"1" status or a
            // parse error. The list view then gets an adapter over whatever entries were added.
            adapter = new NotificationAdapter(getApplicationContext(), notificationData);
            listview = (ListView) findViewById(R.id.listview);
            listview.setAdapter(adapter);

        }
    }

}
