/*
 * Sends an absence notice for a child to the school server. On creation it prefills the parent
 * fields from the "SHERAZPREF" preferences and requests the parent's children by the stored parent
 * id. The reply fills a spinner and a parallel list of child models; choosing an entry copies that
 * child's names and session into the form. The submit button checks every field in order and posts
 * the typed values; a status "1" reply closes the screen.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.MOdal.ShowChildModel;
import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.URLS;
import com.mitalix.beechwoodschool.webRequest.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceActivity extends Activity {


    private ImageView back_img;
    private EditText child_firstname_et,child_lastname_et, child_year_et, child_class_et, reason_absence_et, parent_firstname_et, parent_lastname_et, contactNUmber_et;
    private TextView submit_tv;
    /**
     * Hold the trimmed text read at submit; SubmitAbsence reads these fields, so they must be set
     * before it runs.
     */
    private String childFirstname,childLastname, Year, class_child, Reason, parentFirstName, parentLastName, Contact;
    private ProgressBar mPb;
    private String pFirstName, pLastName, pcontact;
    /**
     * Set only by a spinner selection and then copied into the child fields.
     */
    private String fnameChild, lnameChild, sessionChild;
    SharedPreferences sharedpreferences;
    private Spinner spinner;
    /**
     * ChildDataList and SpinnerList are filled in the same loop, so a spinner position is also the
     * index of that child in ChildDataList.
     */
    private ArrayList<ShowChildModel> ChildDataList;
    private List<String> SpinnerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absence);

        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        mPb.setVisibility(View.INVISIBLE);

        // Reads the keys FragmentRegister saves after a successful registration; each is empty if
        // that never happened.
        sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", Context.MODE_PRIVATE);
        pFirstName = sharedpreferences.getString("parentFirstName","");
        pLastName = sharedpreferences.getString("parentLastName","");
        pcontact = sharedpreferences.getString("contacttNUmber","");

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ChildDataList = new ArrayList<>();
        // Only starts the request; the reply is handled later, after onCreate has finished, and by
        // then the child fields and the spinner below have been assigned.
        GetChildList();

        child_firstname_et = (EditText) findViewById(R.id.child_firstname);
        child_lastname_et = (EditText) findViewById(R.id.child_lastname);
        child_year_et = (EditText) findViewById(R.id.child_year);
        child_class_et = (EditText) findViewById(R.id.child_class);
        reason_absence_et = (EditText) findViewById(R.id.reason_absence);

        parent_firstname_et = (EditText) findViewById(R.id.parent_firstname);
        parent_lastname_et = (EditText) findViewById(R.id.parent_lastname);
        contactNUmber_et = (EditText) findViewById(R.id.contactNUmber);

        // The prefilled parent values can still be edited, and the edited text is what gets sent.
        parent_firstname_et.setText(pFirstName);
        parent_lastname_et.setText(pLastName);
        contactNUmber_et.setText(pcontact);

        submit_tv = (TextView) findViewById(R.id.submit);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                childFirstname = child_firstname_et.getText().toString().trim();
                childLastname = child_lastname_et.getText().toString().trim();
                Year = child_year_et.getText().toString().trim();
                class_child = child_class_et.getText().toString().trim();
                Reason = reason_absence_et.getText().toString().trim();
                parentFirstName = parent_firstname_et.getText().toString().trim();
                parentLastName = parent_lastname_et.getText().toString().trim();
                Contact = contactNUmber_et.getText().toString().trim();

                // Checks run in screen order and stop at the first empty field, which gets focus;
                // for example, an empty year with a filled reason reports only "Enter Child's
                // Year".
                if (childFirstname.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Child's First Name", Toast.LENGTH_SHORT).show();
                    child_firstname_et.requestFocus();

                } else if (childLastname.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Child's Last Name", Toast.LENGTH_SHORT).show();
                    child_lastname_et.requestFocus();

                } else if (Year.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Child's Year", Toast.LENGTH_SHORT).show();
                    child_year_et.requestFocus();

                } else if (class_child.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Child's Class", Toast.LENGTH_SHORT).show();
                    child_class_et.requestFocus();

                } else if (Reason.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Reason of Absence", Toast.LENGTH_SHORT).show();
                    reason_absence_et.requestFocus();

                } else if (parentFirstName.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Parents First Name", Toast.LENGTH_SHORT).show();
                    parent_firstname_et.requestFocus();

                }else if (parentLastName.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Parents Last Name", Toast.LENGTH_SHORT).show();
                    parent_lastname_et.requestFocus();

                }else if (Contact.equals("")) {
                    Toast.makeText(AbsenceActivity.this, "Enter Contact Number", Toast.LENGTH_SHORT).show();
                    contactNUmber_et.requestFocus();

                } else {
                    // Reached only when all eight fields are non-empty.
                    SubmitAbsence();
                }

            }
        });

        spinner = (Spinner) findViewById(R.id.spinner);


    }

    /**
     * Every value comes from the text read at submit; a spinner selection only fills the child
     * fields.
     */
    protected void SubmitAbsence(){
        // Offline, nothing is sent and only the no-internet toast is shown.
        if (GlobalClass.isOnline(getApplicationContext())) {

            String schoolID = sharedpreferences.getString("school_id","");
            RequestParams params = new RequestParams();
            params.put("parent_fname", parentFirstName);
            params.put("parent_lname", parentLastName);
            params.put("child_fname", childFirstname);
            params.put("child_lname", childLastname);
            params.put("contact_number", Contact);
            params.put("child_class", class_child);
            params.put("child_year", Year);
            params.put("absence_reason", Reason);
            params.put("school_id", schoolID);


            // The reply is handled by MyTextHttpResponseHandler, which closes the screen on status
            // "1".
            WebReq.post(getApplicationContext(), URLS.ABSENCE, params, new MyTextHttpResponseHandler());

        } else {
            Toast.makeText(AbsenceActivity.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the stored parent id; an empty id is still sent when the parent has never registered.
     */
    protected void GetChildList() {

        if (GlobalClass.isOnline(getApplicationContext())) {
            // Reloads the same preferences that onCreate already opened and replaces the reference
            // held in the field.
            sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", Context.MODE_PRIVATE);

            String ParentID = sharedpreferences.getString("parentID","");
            Log.d("ParentID",ParentID);
            RequestParams params = new RequestParams();
            params.put("parent_id", ParentID);
            WebReq.post(getApplicationContext(), URLS.GETCHILD, params, new MyTextHttpResponseHandlerGetChilds());

        } else {
            Toast.makeText(AbsenceActivity.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress bar while the child list loads and turns a status "1" reply into spinner
     * entries and child models.
     */
    class MyTextHttpResponseHandlerGetChilds extends JsonHttpResponseHandler {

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
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_getChilds", responseString);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_getChilds", response + "Respo");


            // A null or empty body skips both the parsing and the adapter setup, so the spinner
            // then has no adapter.
            if (response != null && response.length() != 0) {

                try {
                    // A status other than "1" only shows "Service Error!"; the adapter is still
                    // set below with whatever list exists.
                    if (response.getString("status").equals("1")) {

                        JSONArray arrayObj_child = response.getJSONArray("childs");

                        // An empty "childs" array asks the parent to add a child, and the spinner
                        // then gets an empty list.
                        if (arrayObj_child.length() > 0) {
                            for (int i = 0; i < arrayObj_child.length(); i++) {
                                JSONObject c = arrayObj_child.getJSONObject(i);
                                String child_id = c.getString("child_id");
                                String fname_child = c.getString("child_fname");
                                String lname_child = c.getString("child_lname");
                                String sessionChild = c.getString("class_session");

                                // The label is first and last name joined by one space, for
                                // example "Ann Lee"; the matching model is added to ChildDataList
                                // directly after.
                                SpinnerList.add(fname_child+" "+lname_child);

                                // If a key is missing in a later entry, JSONException ends the
                                // loop there, and the children read before it stay in both lists.
                                ShowChildModel models = new ShowChildModel();
                                models.setId(child_id);
                                models.setFirstName(fname_child);
                                models.setLastName(lname_child);
                                models.setSession(sessionChild);
                                ChildDataList.add(models);
                            }

                        } else {
                            Toast.makeText(AbsenceActivity.this, "Please add child!", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(AbsenceActivity.this, "Service Error!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs whether or not parsing succeeded, so the spinner always reflects the
                // current SpinnerList; any exception while binding is swallowed.
                try{
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(),android.R.layout.simple_spinner_item,SpinnerList);
                    arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    // A spinner selects its first entry once items exist, so the first child's
                    // values fill the form without the user touching it.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Indexing ChildDataList by the spinner position relies on both lists
                            // being built in the same order.
                            fnameChild = ChildDataList.get(position).getFirstName();
                            lnameChild = ChildDataList.get(position).getLastName();
                            sessionChild = ChildDataList.get(position).getSession();

                            child_firstname_et.setText(fnameChild);
                            child_lastname_et.setText(lnameChild);
                            // The child's class_session goes into the year field; the class field
                            // is left for the user.
                            child_year_et.setText(sessionChild);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }catch (Exception e){}
            }
        }
    }

    /**
     * Handles the absence submission: the progress bar shows during the request, and only a
     * non-empty JSON reply is checked for status.
     */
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
            Log.d("response_Absence", "OnFailure");

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_Absence", responseString);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_Absence", response + "Respo");


            if (response != null && response.length() != 0) {

                try {
                    String status = response.getString("status");
                    Log.d("status", response.toString());
                    // Status "1" confirms the notice and closes the screen; any other status keeps
                    // the form with its text so it can be sent again.
                    if (status.equals("1")) {
                        Toast.makeText(AbsenceActivity.this, "Sent Successfully !", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(AbsenceActivity.this,"Some thing went wrong try again",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
