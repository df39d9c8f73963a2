/*
 * Registers a parent, or updates the parent already stored, from four form fields, and remembers
 * the result on the device. On creation and on every resume the fields are prefilled from the
 * "SHERAZPREF" preferences and the button reads "Update" once a first name is stored there.
 * Submitting checks the fields in order, posts them with the device and school ids, and a status
 * "1" reply writes the returned parent values and id back to the same preferences and fields. The
 * stored parent id decides whether the add-children screen may open.
 */
package com.mitalix.beechwoodschool.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalix.beechwoodschool.ChildClasses.AddChildrenShow;
import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.MOdal.CountryModal;
import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.URLS;
import com.mitalix.beechwoodschool.webRequest.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRegister extends Fragment {

    View rootView;
    TextView submit;
    TextView AddChildrenTv;
    EditText parent_fname_et, parent_lname_et, contact_email_et, contact_number_et;
    String pFname, pLname, email, number;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    String firstnameparent;
    ProgressBar mPb;
    Spinner spItems;
    CountryModal modal;
    String school_id;
    String itemSpinnerSelected, CountryID;
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<String> countryIDS = new ArrayList<>();
    ArrayAdapter arrayAdapter;
    String class_year, c_Fname, c_LName;

    public static FragmentRegister newInstance(int sectionNumber) {
        FragmentRegister fragment = new FragmentRegister();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every other view lookup in this method and in onResume depends on this inflated layout,
        // so it must come first.
        rootView = inflater.inflate(R.layout.frag_register, container, false);
        mPb = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        mPb.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        // These keys ("parentFirstName", "parentLastName", "email_parent", "contacttNUmber",
        // "parentID", "school_id") are the same ones AbsenceActivity reads, so the spelling must
        // match in both places.
        sharedpreferences = getActivity().getSharedPreferences("SHERAZPREF", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        firstnameparent = sharedpreferences.getString("parentFirstName", "");


        parent_fname_et = (EditText) rootView.findViewById(R.id.parent_fname_et);
        parent_lname_et = (EditText) rootView.findViewById(R.id.parent_lname_et);
        contact_email_et = (EditText) rootView.findViewById(R.id.contact_email_et);
        contact_number_et = (EditText) rootView.findViewById(R.id.contact_number_et);


        submit = (TextView) rootView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The values are trimmed and kept in fields because Register and onResponseSetter
                // read pFname, pLname, email and number later, not the views.
                pFname = parent_fname_et.getText().toString().trim();
                pLname = parent_lname_et.getText().toString().trim();
                email = contact_email_et.getText().toString().trim();
                number = contact_number_et.getText().toString().trim();


                // Only the first failed check is reported; for example, with both names empty,
                // only "Enter Parents First Name" appears and that field takes focus.
                if (pFname.equals("")) {
                    Toast.makeText(getActivity(), "Enter Parents First Name", Toast.LENGTH_SHORT).show();
                    parent_fname_et.requestFocus();

                } else if (pLname.equals("")) {
                    Toast.makeText(getActivity(), "Enter Parents Last Name", Toast.LENGTH_SHORT).show();
                    parent_lname_et.requestFocus();

                } else if (email.equals("")) {
                    Toast.makeText(getActivity(), "Enter Contact Email", Toast.LENGTH_SHORT).show();
                    contact_email_et.requestFocus();

                } else if (!GlobalClass.emailValidator(email)) {
                    Toast.makeText(getActivity(), "Enter valid Contact Email", Toast.LENGTH_SHORT).show();

                } else if (number.equals("")) {
                    Toast.makeText(getActivity(), "Enter Contact Number", Toast.LENGTH_SHORT).show();
                    contact_number_et.requestFocus();

                } else {
                    // Reached only when all four fields are non-empty and the email passes the
                    // validator.
                    Register();
                }
            }
        });

        // An empty stored first name means no registration reply has been saved yet, so the form
        // stays blank and the button keeps its layout text.
        if (!firstnameparent.equals("")) {
            parent_fname_et.setText(sharedpreferences.getString("parentFirstName", ""));
            parent_lname_et.setText(sharedpreferences.getString("parentLastName", ""));
            contact_email_et.setText(sharedpreferences.getString("email_parent", ""));
            contact_number_et.setText(sharedpreferences.getString("contacttNUmber", ""));
            submit.setText("Update");
        }

        AddChildrenTv = (TextView) rootView.findViewById(R.id.AddChildrenTv);

        AddChildrenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentID is written only by onResponseSetter after a status "1" reply, so the
                // children screen stays closed until a registration succeeds.
                if (sharedpreferences.getString("parentID","").equals("")){
                    Toast.makeText(getActivity(), "Please Register to Add Children",Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(getActivity(), AddChildrenShow.class);
                    startActivity(i);
                }

            }
        });

        return rootView;
    }


    /**
     * Sends the values captured at submit; nothing is sent while offline, and the only feedback is
     * the toast below.
     */
    protected void Register() {

        if (GlobalClass.isOnline(getActivity())) {

            // An empty string is sent if no school id was ever stored.
            school_id = sharedpreferences.getString("school_id", "");

            RequestParams params = new RequestParams();

            params.put("parent_fname", pFname);
            params.put("parent_lname", pLname);
            // The three child parameters are fixed literal texts rather than user input.
            params.put("child_fname", "child_fname");
            params.put("child_lname", "child_lname");
            params.put("class_session", "class_session");
            params.put("device_id", GlobalClass.getDeviceID());
            params.put("contact_number", number);
            params.put("email", email);
            params.put("devicetype", "android");
            params.put("school_id", school_id);
            // The reply arrives asynchronously in MyTextHttpResponseHandlerRegister, which passes
            // a non-empty JSON body to onResponseSetter.
            WebReq.post(getActivity(), URLS.REGISTER, params, new MyTextHttpResponseHandlerRegister());
            Log.d("paramsLog", params.toString());

        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only a status of "1" changes anything; any other status is ignored without feedback.
     */
    private void onResponseSetter(JSONObject response) {
        try {
            String status = response.getString("status");

            if (status.equals("1")) {

                // All keys are read before anything is stored, so a missing key throws
                // JSONException and nothing is written to the preferences.
                JSONObject object = response.getJSONObject("object");
                String pfname = object.getString("parent_fname");
                String plname = object.getString("parent_lname");
                // child fields are only required to be present in the response
                object.getString("child_fname");
                object.getString("child_lname");
                object.getString("class_session");
                String contactNumber = object.getString("contact_number");
                String parentID = object.getString("parent_id");

                editor.putString("parentFirstName", pfname);
                editor.putString("parentLastName", plname);
                editor.putString("contacttNUmber", contactNumber);
                // The email saved is the one typed at submit, not a value from the reply.
                editor.putString("email_parent", email);
                editor.putString("parentID", parentID);
                // commit writes synchronously; if "message" is then missing, the preferences are
                // already saved but the toast and the field updates below are skipped.
                editor.commit();
                String message = response.getString("message");
                // The view keeps its context after the fragment is detached.
                Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();

                parent_fname_et.setText(pfname);
                parent_lname_et.setText(plname);
                contact_email_et.setText(email);
                contact_number_et.setText(contactNumber);
                submit.setText("Update");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("FragmentRegister", "onResume");
        sharedpreferences = getActivity().getSharedPreferences("SHERAZPREF", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        firstnameparent = sharedpreferences.getString("parentFirstName", "");

        if (!firstnameparent.equals("")) {
            parent_fname_et.setText(sharedpreferences.getString("parentFirstName", ""));
            parent_lname_et.setText(sharedpreferences.getString("parentLastName", ""));
            contact_email_et.setText(sharedpreferences.getString("email_parent", ""));
            contact_number_et.setText(sharedpreferences.getString("contacttNUmber", ""));
            submit.setText("Update");
        }

    }

    /**
     * Shows the progress bar for the lifetime of the register request and hands successful JSON to
     * onResponseSetter.
     */
    class MyTextHttpResponseHandlerRegister extends JsonHttpResponseHandler {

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
            Log.d("response_signup", "OnFailure");

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_signup", responseString);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_signup", response + "Respo");


            // A null body or an object with no keys is ignored, so onResponseSetter never sees
            // them.
            if (response != null && response.length() != 0) {


                Log.d("response_signup", response.toString());

                onResponseSetter(response);

            }
        }
    }

}
