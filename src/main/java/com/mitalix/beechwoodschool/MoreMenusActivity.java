/*
 * Fetches the school's menu entries as JSON and lists their titles. The request is sent only when
 * a network is available, using the school id stored in the MAINPREF preferences. The response
 * handler fills two parallel lists and then sets the list adapter. A tap on a row opens
 * ShowWebViews with that entry's title and link.
 */
package com.mitalix.beechwoodschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalix.beechwoodschool.webRequest.WebReq;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's menu entries from SCHOOLMENU; a tap opens the entry in ShowWebViews.
 */
public class MoreMenusActivity extends Activity {

    private ListView listview;
    private ProgressBar mPb;
    /**
     * titles and links are parallel: index i of each belongs to the same menu entry, and the
     * list's row positions index both.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> links = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_menus);
        ImageView back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPb = (ProgressBar) findViewById(R.id.progressBar1);
        // Hidden until the request starts; the handler shows it in onStart and hides it again in
        // onFinish.
        mPb.setVisibility(View.INVISIBLE);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreMenusActivity.this, ShowWebViews.class);
                // The extra keys "title" and "webviewlink" are the ones ShowWebViews reads.
                intent.putExtra("title", titles.get(position));
                intent.putExtra("webviewlink", links.get(position));
                startActivity(intent);
            }
        });

        // When offline, no request is made and the list stays without an adapter, so it shows no
        // rows.
        if (GlobalClass.isOnline(this)) {
            // The school id is read as FragmentMore reads it.
            String schoolId = getSharedPreferences("MAINPREF", Context.MODE_PRIVATE).getString("school_id", "");
            // The id is appended to the query; for example, id 5 gives BASE +
            // "api/schoolmenu?school_id=5", and a missing id leaves the value empty.
            WebReq.get(this, URLS.SCHOOLMENU + schoolId, new RequestParams(), new MenuHandler());
        } else {
            Toast.makeText(this, getResources().getString(R.string.noInternett), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class so its callbacks can reach the progress bar, the two lists and the list view;
     * the callbacks run on the looper of the thread that sent the request.
     */
    class MenuHandler extends JsonHttpResponseHandler {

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
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // Expects a body of the form {"menu":[{"title":..., "link":...}, ...]}, one object
                // per entry.
                JSONArray menu = response.getJSONArray("menu");
                for (int i = 0; i < menu.length(); i++) {
                    JSONObject entry = menu.getJSONObject(i);
                    titles.add(entry.getString("title"));
                    links.add(entry.getString("link"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter wraps the titles list itself, so row i shows titles.get(i), matching the
            // index the click listener uses.
            listview.setAdapter(new ArrayAdapter<String>(MoreMenusActivity.this,
                    android.R.layout.simple_list_item_1, titles));
        }
    }
}
