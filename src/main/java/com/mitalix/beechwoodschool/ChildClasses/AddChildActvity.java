/*
 * Lets a parent add a child. onCreate wires the views and at once requests the year groups; the
 * handler for that reply fills the spinner and installs the listener that records the chosen year
 * in CYear. Tapping the add control validates the trimmed first name, last name and CYear, then
 * AddChild posts them with the stored parent ID. Both response handlers share one progress bar,
 * the add handler disables the add control while its request runs, and a reply with status "1"
 * closes the screen.
 */
package com.mitalix.beechwoodschool.ChildClasses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalix.beechwoodschool.GlobalClass;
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

public class AddChildActvity extends Activity {

    private ImageView back_img;
    private EditText child_fname_et, child_last_et;
    private String CFname, CLname;
    SharedPreferences sharedpreferences;
    private ProgressBar mPb;
    private TextView addChildTv;
     private Spinner spinner;
    /**
     * Filled only by the year-group handler; the spinner adapter and the selection listener both
     * index into this same list, so spinner positions match list positions.
     */
    private ArrayList<String> yearGroupList;

    private ArrayAdapter<String> dataAdapter;

    /**
     * Starts empty so the year check blocks the add until the spinner reports a selection; it
     * changes only through the listener installed after the year groups load.
     */
    private String CYear = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child_actvity);

        // The other child screens read the same file and "parentID" key.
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

        child_fname_et = (EditText) findViewById(R.id.child_fname_et);
        child_last_et = (EditText) findViewById(R.id.child_last_et);

        addChildTv = (TextView) findViewById(R.id.addChildTv);
        addChildTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFname = child_fname_et.getText().toString().trim();
                CLname = child_last_et.getText().toString().trim();

                // Checks stop at the first blank value, in the order first name, last name, year.
                // Only the first two move focus, because the year has no text field.
                if (CFname.equals("")) {
                    Toast.makeText(AddChildActvity.this, "Enter Child First Name", Toast.LENGTH_SHORT).show();
                    child_fname_et.requestFocus();
                } else if (CLname.equals("")) {
                    Toast.makeText(AddChildActvity.this, "Enter Child Second Name", Toast.LENGTH_SHORT).show();
                    child_last_et.requestFocus();
                } else if (CYear.equals("")) {
                    Toast.makeText(AddChildActvity.this, "Enter Child Year", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    AddChild();
                }
            }
        });



        spinner = (Spinner) findViewById(R.id.spinner);
        yearGroupList = new ArrayList<>();

        // Requested once per creation. Until the reply arrives the spinner is empty and CYear
        // stays "", so an early tap gets the year prompt.
        GetYearGroup();


    }

    /**
     * The parent ID comes from shared preferences and is sent as "" when no parentID has been
     * stored. When offline, nothing is sent and only a toast appears.
     */
    protected void AddChild() {
        if (GlobalClass.isOnline(getApplicationContext())) {
            String parentID = sharedpreferences.getString("parentID", "");
            RequestParams params = new RequestParams();
            params.put("parent_id", parentID);
            params.put("child_fname", CFname);
            params.put("child_lname", CLname);
            params.put("class_session", CYear);
            WebReq.post(getApplicationContext(), URLS.ADD_CHILD, params, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(AddChildActvity.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A GET with no parameters. When offline the spinner is never filled, so the year check blocks
     * the add for the life of this screen.
     */
    protected void GetYearGroup() {
        if (GlobalClass.isOnline(getApplicationContext())) {

            RequestParams params = new RequestParams();
            WebReq.get(getApplicationContext(), URLS.GROUP_YEARS, params, new MyTextHttpResponseHandlerGetYear());
        } else {
            Toast.makeText(AddChildActvity.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    class MyTextHttpResponseHandlerGetYear extends JsonHttpResponseHandler {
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

        /**
         * Neither failure overload installs an adapter, so after a failed load the spinner stays
         * empty and adding stays blocked.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Log.d("response_getYears", "OnFailure");
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            super.onFailure(statusCode, headers, res, t);
            Log.d("response_getYears", res);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_getYears", response + "Respo");
            // A null or empty reply returns before the adapter is built, which also leaves the
            // spinner empty.
            if (response == null || response.length() == 0) {
                return;
            }
            try {
                // getString coerces values, so a numeric 1 also matches "1". A missing "status" or
                // "groupyears" key throws JSONException, which is printed, and the code then still
                // builds the adapter.
                String status = response.getString("status");
                if (status.equals("1")) {

                    JSONArray jsonArr = response.getJSONArray("groupyears");
                    if (jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            // Each element is stored in its string form. For example,
                            // {"status":"1","groupyears":["Year 1","Year 2"]} gives two entries,
                            // and a number such as 7 becomes "7".
                            yearGroupList.add(jsonArr.get(i).toString());
                        }
                    }
                } else {

                    Toast.makeText(AddChildActvity.this, "Service Error!", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whatever the status was, so a service error still installs an adapter over an
            // empty list. With entries present, the Spinner reports its initial selection at
            // position 0, which sets CYear to the first year (here "Year 1") without any user
            // action.
            try {
                dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, yearGroupList);
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        CYear = yearGroupList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }catch (Exception ex)
            {

            }
        }
    }

    /**
     * Handles the add request. The add control stays disabled from onStart until a result or
     * onFinish, so repeated taps cannot send a second request while one is pending.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            addChildTv.setEnabled(false);
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            addChildTv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Log.d("response_add_child", "OnFailure");
            mPb.setVisibility(View.INVISIBLE);
            addChildTv.setEnabled(true);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            super.onFailure(statusCode, headers, res, t);
            Log.d("response_add_child", res);
            mPb.setVisibility(View.INVISIBLE);
            addChildTv.setEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            addChildTv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_add_child", response + "Respo");
            if (response == null || response.length() == 0) {
                return;
            }
            try {
                String status = response.getString("status");

                // Only status "1" counts as success: it shows a toast and finishes. Any other
                // status keeps the form open with its values and shows a generic error.
                if (status.equals("1")) {
                    Toast.makeText(AddChildActvity.this, "Child Added Successfully!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    Toast.makeText(AddChildActvity.this, "Service Error!", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
