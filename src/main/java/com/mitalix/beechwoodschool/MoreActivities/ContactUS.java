/*
 * Provides a contact screen with two parts: an email link that opens a mail-app chooser, and a
 * form whose first name, last name and message are checked and then posted to the server. The
 * submit click trims the three inputs into fields of the activity, and SubmitMessage reads those
 * fields. SubmitMessage posts only when GlobalClass reports the device online, and hands the reply
 * to the inner handler. The handler shows the progress bar when the request starts and hides it on
 * finish, failure and success. On a reply whose "status" is "1", it shows a toast and closes the
 * screen.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.URLS;
import com.mitalix.beechwoodschool.webRequest.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUS extends Activity {
    ImageView back_img;
    TextView email_tv;
    TextView submit;
    /**
     * These hold the trimmed values from the last submit tap, shared between the click handler and
     * SubmitMessage.
     */
    EditText firstname_et, lastname_et, message_et;
    String firstName, lastName, message;
    ProgressBar mPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar stays hidden until a request actually starts; the response handler's onStart
        // shows it.
        mPb.setVisibility(View.INVISIBLE);
        // The keyboard is hidden only if some view already holds focus; otherwise this step is
        // skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        email_tv = (TextView) findViewById(R.id.email_tv);
        email_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the offer to apps that handle mail
                // addresses, and the chooser lets the user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "admin@school.example", null));
                // The subject and body are filled in with fixed text, which the user can edit in
                // the mail app.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });
        firstname_et = (EditText) findViewById(R.id.firstname);
        lastname_et = (EditText) findViewById(R.id.lasttname);
        message_et = (EditText) findViewById(R.id.Mesage);
        submit = (TextView) findViewById(R.id.login_tv);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty; for example, "   " becomes
                // "" and fails the check below.
                firstName = firstname_et.getText().toString().trim();
                lastName = lastname_et.getText().toString().trim();
                message = message_et.getText().toString().trim();
                // The fields are checked in order, and only the first empty one gets a toast and
                // focus. With first name "Ann", last name blank and message blank, only "Enter
                // Last Name" is shown.
                if (firstName.equals("")) {
                    Toast.makeText(ContactUS.this, "Enter First Name", Toast.LENGTH_SHORT).show();
                    firstname_et.requestFocus();
                } else if (lastName.equals("")) {
                    Toast.makeText(ContactUS.this, "Enter Last Name", Toast.LENGTH_SHORT).show();
                    lastname_et.requestFocus();
                } else if (message.equals("")) {
                    Toast.makeText(ContactUS.this, "Enter Your Message", Toast.LENGTH_SHORT).show();
                    message_et.requestFocus();
                } else {
                    SubmitMessage();
                }
            }
        });
    }

    /**
     * This relies on firstName, lastName and message having been set by the submit click just
     * before it is called.
     */
    protected void SubmitMessage() {
        // When offline, no request is sent; the user sees only the noInternett string as a toast.
        if (GlobalClass.isOnline(getApplicationContext())) {
            RequestParams rp = new RequestParams();
            // The server receives the fields under the keys "fname", "lname" and "message".
            rp.put("fname", firstName);
            rp.put("lname", lastName);
            rp.put("message", message);
            WebReq.post(getApplicationContext(), URLS.CONTACTUS, rp, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(ContactUS.this, getApplicationContext().getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is an inner class, so it can reach the activity's progress bar and call finish() on the
     * activity.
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

        /**
         * This failure overload, for a JSON error body, only logs and hides the bar; the user sees
         * no toast.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
            Log.d("response_contact", "OnFailure");
            mPb.setVisibility(View.INVISIBLE);


        }

        /**
         * This overload handles a non-JSON error body and logs the raw response text.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_contact", responseString);
            mPb.setVisibility(View.INVISIBLE);
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_contact", response + "Respo");
            // A null or empty JSON object is ignored; only the bar is hidden.
            if (response != null && response.length() != 0) {
                try {
                    // getString throws JSONException if "status" is absent; the catch below only
                    // prints the stack trace, so no toast appears.
                    String status = response.getString("status");
                    // The status is compared as text, so a numeric 1 in the JSON also matches,
                    // because getString turns it into "1".
                    if (status.equals("1")) {
                        Toast.makeText(ContactUS.this, "Sent Successfully !", Toast.LENGTH_SHORT).show();
                        // On success the form closes; on any other status it stays open with its
                        // text, so the user can retry.
                        finish();
                    } else {
                        Toast.makeText(ContactUS.this, "Some thing wrong happened try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
