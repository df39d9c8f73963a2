/*
 * Shows the parent's children in a list, and a button opens the add-child screen. The list is
 * rebuilt in onResume, which creates a fresh ChildDataList and posts the stored parent ID. The
 * handler turns each entry of the "childs" array into a ShowChildModel and gives the list to a new
 * ShowChildAdapter. Because the add screen finishes after a successful add, returning here reloads
 * the list with the new child.
 */
package com.mitalix.beechwoodschool.ChildClasses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitalix.beechwoodschool.Adapters.ShowChildAdapter;
import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.MOdal.ShowChildModel;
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

public class AddChildrenShow extends Activity {

    ListView listviewShowChilds;
    /**
     * Replaced on every onResume, so entries from an earlier load are not appended a second time.
     */
    ArrayList<ShowChildModel> ChildDataList;
    SharedPreferences sharedpreferences;
    ProgressBar mPb;
    ImageView back_img, addChildImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_children);

        sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", MODE_PRIVATE);
        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        mPb.setVisibility(View.INVISIBLE);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listviewShowChilds = (ListView) findViewById(R.id.listviewShowChilds);
        addChildImg = (ImageView) findViewById(R.id.addClildImg);
        addChildImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, because the add screen reads the parent ID from shared
                // preferences itself.
                Intent intent = new Intent(AddChildrenShow.this, AddChildActvity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the list whenever a screen started
        // from this one closes.
        ChildDataList = new ArrayList<ShowChildModel>();
        GetChildList();
    }

    protected void GetChildList() {
        if (GlobalClass.isOnline(getApplicationContext())) {
            // Sent as "" if no parentID has been stored. When offline, no request is made and the
            // list view keeps its previous adapter.
            String parentID = sharedpreferences.getString("parentID", "");
            Log.d("ParentID",parentID);
            RequestParams params = new RequestParams();
            params.put("parent_id", parentID);
            WebReq.post(getApplicationContext(), URLS.GETCHILD, params, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(AddChildrenShow.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();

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
            Log.d("response_getChilds", "OnFailure");
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            super.onFailure(statusCode, headers, res, t);
            Log.d("response_getChilds", res);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_getChilds", response + "Respo");
            if (response == null || response.length() == 0) {
                return;
            }
            try {
                String status = response.getString("status");
                // Status "1" with an empty array shows the add-child prompt, and any other status
                // shows a generic error. In both cases the list stays empty.
                if (status.equals("1")) {

                    JSONArray jsonArr = response.getJSONArray("childs");

                    if (jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            // Each entry must hold child_id, child_fname, child_lname and
                            // class_session. A missing key throws JSONException and ends the loop,
                            // so children parsed before it are shown and later ones are dropped.
                            JSONObject jsonChildObj = jsonArr.getJSONObject(i);

                            String childId_s = jsonChildObj.getString("child_id");
                            String childFname_s = jsonChildObj.getString("child_fname");
                            String childLname_s = jsonChildObj.getString("child_lname");
                            String childSession_s = jsonChildObj.getString("class_session");

                            ShowChildModel obj = new ShowChildModel();

                            obj.setId(childId_s);
                            obj.setFirstName(childFname_s);
                            obj.setLastName(childLname_s);
                            obj.setSession(childSession_s);

                            // Rows follow the order of the server's array.
                            ChildDataList.add(obj);
                        }
                    } else {
                        Toast.makeText(AddChildrenShow.this, "Please add child!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddChildrenShow.this, "Service Error!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every non-empty reply, including errors, so the adapter is replaced even
            // when it has no rows. A null or empty reply returns earlier and leaves the old
            // adapter in place.
            try {
                ShowChildAdapter obj = new ShowChildAdapter(AddChildrenShow.this, ChildDataList);
                listviewShowChilds.setAdapter(obj);
            } catch (Exception ex) {
            }
        }


    }


}
