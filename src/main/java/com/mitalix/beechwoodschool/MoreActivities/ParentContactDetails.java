/*
 * Lets a registered parent edit their own details and those of one child, then post them to the
 * server. On creation the parent fields are filled from shared preferences, and a child-list
 * request is sent. Its response fills the spinner, and picking an entry copies that child's names
 * and class into the child fields and keeps its id. Submit reads and checks the fields in a fixed
 * order, then UpdateParent posts them with the kept child id. A success status writes the new
 * values back to the same preferences and closes the screen, and a progress bar shows while either
 * request runs.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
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

public class ParentContactDetails extends Activity {

    /**
     * Form inputs. When submit is pressed, their text is copied into the snapshot fields below,
     * trimmed except for the address.
     */
    private EditText parent_fname_et, parent_lname_et, contact_email_et, contact_number_et, child_fname_et, child_last_et, year_Class_et, address_et;
    private ImageView back_img;
    private TextView submit;
    /**
     * Read once in onCreate only to prefill the four parent fields.
     */
    private String savedPFname, savedPLname, savedPContact, savedPEmail, savedPID;
    private SharedPreferences sharedpreferences;
    /**
     * Created in onCreate and used by the update success handler, which writes through it and
     * commits.
     */
    private SharedPreferences.Editor editor;
    private ProgressBar mPb;
    /**
     * Snapshot of the form taken on each submit. UpdateParent and the success handler both read
     * these fields, so they hold the values that were sent, not the current text. parentid is read
     * from preferences in onCreate, and an empty value blocks submission.
     */
    private String parentid, pFname, pLname, email, number, c_Fname, c_LName, class_year, address, school_id;
    private Spinner spinner;
    /**
     * Details of the child last picked in the spinner. These are set only by the selection
     * listener, and idChild is what gets sent as child_id.
     */
    private String fnameChild,lnameChild,sessionChild,idChild;

    /**
     * Display labels, one "first last" string per child. They are kept in the same order as
     * ChildDataList, so one spinner position indexes both lists.
     */
    private List<String> SpinnerList=new ArrayList<>();
    private ArrayList<ShowChildModel> ChildDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_contact_details);

        // The same preference file holds the parent, child and school values read below.
        sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", MODE_PRIVATE);

        // An empty stored parent id is later treated as "not registered" by the submit check.
        parentid = sharedpreferences.getString("parentID", "");
        editor = sharedpreferences.edit();

        spinner = (Spinner) findViewById(R.id.spinner);

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        // Kept hidden until a request's onStart shows it.
        mPb.setVisibility(View.INVISIBLE);

        parent_fname_et = (EditText) findViewById(R.id.parent_fname_et);
        parent_lname_et = (EditText) findViewById(R.id.parent_lname_et);
        contact_email_et = (EditText) findViewById(R.id.contact_email_et);
        contact_number_et = (EditText) findViewById(R.id.contact_number_et);
        child_fname_et = (EditText) findViewById(R.id.child_fname_et);
        child_last_et = (EditText) findViewById(R.id.child_last_et);
        year_Class_et = (EditText) findViewById(R.id.year_Class_et);
        address_et = (EditText) findViewById(R.id.address_et);
        submit = (TextView) findViewById(R.id.submit);

        // Reopens the same preference file; this instance is the one used by the reads below and
        // by UpdateParent.
        sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", MODE_PRIVATE);

        savedPFname = sharedpreferences.getString("parentFirstName", "");
        savedPLname = sharedpreferences.getString("parentLastName", "");
        savedPContact = sharedpreferences.getString("contacttNUmber", "");
        savedPEmail = sharedpreferences.getString("email_parent", "");
        savedPID = sharedpreferences.getString("parentID", "");

        parent_fname_et.setText(savedPFname);
        parent_lname_et.setText(savedPLname);
        contact_email_et.setText(savedPEmail);
        contact_number_et.setText(savedPContact);

        ChildDataList=new ArrayList<>();

        // Sent once per creation, after the child fields are bound, because the selection listener
        // writes into them.
        GetChildList();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pFname = parent_fname_et.getText().toString().trim();
                pLname = parent_lname_et.getText().toString().trim();
                email = contact_email_et.getText().toString().trim();
                number = contact_number_et.getText().toString().trim();
                c_Fname = child_fname_et.getText().toString().trim();
                c_LName = child_last_et.getText().toString().trim();
                class_year = year_Class_et.getText().toString().trim();
                address = address_et.getText().toString();
                // Checks run in order and stop at the first failure, so each press shows at most
                // one message. For example, an empty last name together with a bad email shows
                // only "Enter Parents Last Name". The address is the only field not checked.
                if (pFname.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Parents First Name", Toast.LENGTH_SHORT).show();
                    parent_fname_et.requestFocus();
                } else if (pLname.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Parents Last Name", Toast.LENGTH_SHORT).show();
                    parent_lname_et.requestFocus();
                } else if (email.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Contact Email", Toast.LENGTH_SHORT).show();
                    contact_email_et.requestFocus();
                } else if (!GlobalClass.emailValidator(email)) {
                    Toast.makeText(getApplicationContext(), "Enter valid Contact Email", Toast.LENGTH_SHORT).show();
                } else if (number.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Contact Number", Toast.LENGTH_SHORT).show();
                    contact_number_et.requestFocus();
                } else if (c_Fname.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Child's First Name", Toast.LENGTH_SHORT).show();
                    child_fname_et.requestFocus();
                } else if (c_LName.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Child's Last Name", Toast.LENGTH_SHORT).show();
                    child_last_et.requestFocus();
                } else if (class_year.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Class/Year", Toast.LENGTH_SHORT).show();
                    year_Class_et.requestFocus();
                } else if (parentid.equals("")) {
                    Toast.makeText(ParentContactDetails.this, "Please register to update your details", Toast.LENGTH_SHORT).show();
                } else {
                    UpdateParent();
                }

            }
        });

    }

    // Sends the updated parent and child details to the server
    protected void UpdateParent() {

        // With no connection only a toast is shown and nothing is sent, so the form keeps what was
        // typed.
        if (GlobalClass.isOnline(getApplicationContext())) {

            school_id = sharedpreferences.getString("school_id", "");

            RequestParams params = new RequestParams();
            params.put("parent_fname", pFname);
            params.put("parent_lname", pLname);
            params.put("child_fname", c_Fname);
            params.put("child_lname", c_LName);
            params.put("year_class", class_year);
            // The child is identified by the spinner selection rather than by the name fields, so
            // edited names are sent for the selected child.
            params.put("child_id", idChild);
            params.put("contact_number", number);
            params.put("new_email", email);
            params.put("new_address", address);
            // Read again from preferences here rather than taken from the parentid field.
            params.put("parent_id", sharedpreferences.getString("parentID", ""));
            params.put("school_id", school_id);

            WebReq.post(getApplicationContext(), URLS.UPDATEPARENT, params, new MyTextHttpResponseHandlerUpdate());
            Log.d("paramsLog", params.toString());
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the update post. The progress bar is visible from onStart until onFinish.
     */
    class MyTextHttpResponseHandlerUpdate extends JsonHttpResponseHandler {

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
            Log.d("response_updateParent", "OnFailure");

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_updateParent", responseString);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            mPb.setVisibility(View.INVISIBLE);

            Log.d("response_updateParent", response + "Respo");
            // An absent or empty body is ignored. Only status "1" counts as success; any other
            // status shows a generic toast.
            if (response != null && response.length() != 0) {
                Log.d("response_updateParent", response.toString());
                try {
                    String status = response.getString("status");
                    // The new values are written back only after the server accepts them. commit
                    // writes before finish closes the screen. The address is sent but not stored,
                    // and the child fields are stored under Child* keys.
                    if (status.equals("1")) {
                        editor.putString("parentFirstName", pFname);
                        editor.putString("parentLastName", pLname);
                        editor.putString("ChildFname", c_Fname);
                        editor.putString("ChildLname", c_LName);
                        editor.putString("childClass", class_year);
                        editor.putString("contacttNUmber", number);
                        editor.putString("email_parent", email);
                        editor.putString("parentID", parentid);
                        editor.commit();
                        // If the message key is missing, JSONException is thrown after the commit.
                        // The values are then saved, but no toast shows and the screen stays open.
                        String msg = response.getString("message");

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ParentContactDetails.this, "Something happened wrong try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Posts the stored parent id; the result is handled by MyTextHttpResponseHandlerGetChilds.
     */
    protected void GetChildList() {

        if (GlobalClass.isOnline(getApplicationContext())) {

            sharedpreferences = getApplicationContext().getSharedPreferences("SHERAZPREF", MODE_PRIVATE);

            String parentId = sharedpreferences.getString("parentID", "");
            Log.d("ParentID",parentId);

            RequestParams params = new RequestParams();
            params.put("parent_id",parentId);

            WebReq.post(getApplicationContext(), URLS.GETCHILD, params, new MyTextHttpResponseHandlerGetChilds());
        } else {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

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

            if (response != null && response.length() != 0) {

                try {

                    // With status "1" and an empty array, the user is asked to add a child. Any
                    // other status shows "Service Error!". In both cases the lists stay as they
                    // were.
                    if (response.getString("status").equals("1")) {

                        JSONArray jsonArray = response.getJSONArray("childs");

                        if(jsonArray.length()>0) {

                            // Each child adds one label and one model at the same index. For
                            // example, two children give labels 0 and 1 with matching models 0 and
                            // 1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String idChild = jsonObject.getString("child_id");
                                String fname = jsonObject.getString("child_fname");
                                String lname = jsonObject.getString("child_lname");
                                String session = jsonObject.getString("class_session");

                                // The char ' ' joins the names, so "Ann" and "Lee" become "Ann
                                // Lee".
                                SpinnerList.add(fname + ' ' + lname);

                                ShowChildModel model = new ShowChildModel();
                                model.setId(idChild);
                                model.setFirstName(fname);
                                model.setLastName(lname);
                                model.setSession(session);
                                ChildDataList.add(model);
                            }
                        }
                        else{
                            Toast.makeText(ParentContactDetails.this, "Please add child!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        Toast.makeText(ParentContactDetails.this, "Service Error!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is built even when the status check failed or a parse error stopped
                // the loop part-way. The spinner then shows whatever SpinnerList holds by that
                // point.
                try {

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getApplicationContext(), android.R.layout.simple_spinner_item, SpinnerList);
                    dataAdapter
                            .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(dataAdapter);
                    // Position i indexes ChildDataList directly, which holds because both lists
                    // are filled in the same loop. Each selection overwrites the child name and
                    // class fields.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            fnameChild=ChildDataList.get(i).getFirstName();
                            lnameChild=ChildDataList.get(i).getLastName();
                            sessionChild=ChildDataList.get(i).getSession();
                            idChild=ChildDataList.get(i).getId();

                            child_fname_et.setText(fnameChild);
                            child_last_et.setText(lnameChild);
                            // The child's class_session value fills the class/year field, so
                            // submitting unchanged sends it back as year_class.
                            year_Class_et.setText(sessionChild);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                catch (Exception e){

                }

            }
        }
    }
}
