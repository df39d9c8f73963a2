/*
 * Builds the "More" tab: a list of tappable rows that each open either an in-app web view or a
 * dedicated screen, plus a moreMenu row that appears only when the server returns menu entries.
 * onCreateView inflates the layout, reads the stored parent ID, finds each row and routes every
 * click to the single onClick, which switches on the view ID. Rows tied to a registered parent
 * check that ID before opening. Each onResume requests the school menu, and the response handler
 * toggles the progress bar and sets moreMenu's visibility from the size of the returned "menu"
 * array.
 */
package com.mitalix.beechwoodschool.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitalix.beechwoodschool.ChildClasses.AddChildrenShow;
import com.mitalix.beechwoodschool.GlobalClass;
import com.mitalix.beechwoodschool.MoreActivities.AbsenceActivity;
import com.mitalix.beechwoodschool.MoreActivities.ClassPages;
import com.mitalix.beechwoodschool.MoreActivities.ContactUS;
import com.mitalix.beechwoodschool.MoreActivities.OurAppInstructions;
import com.mitalix.beechwoodschool.MoreActivities.ParentContactDetails;
import com.mitalix.beechwoodschool.MoreActivities.ParentMessageCenter;
import com.mitalix.beechwoodschool.MoreMenusActivity;
import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.ShowWebViews;
import com.mitalix.beechwoodschool.URLS;
import com.mitalix.beechwoodschool.webRequest.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick method serves every row; the fragment itself is
 * passed to each setOnClickListener call.
 */
public class FragmentMore extends Fragment implements View.OnClickListener {

    /**
     * Holds the preferences file opened in onCreateView; parentID is read from it only there.
     */
    SharedPreferences sharedpreferences;
    private View rootView;
    /**
     * One LinearLayout per tappable row in frag_more; each is looked up and given this fragment as
     * its click listener in onCreateView, and onClick branches on its view ID.
     */
    private LinearLayout termdates, contactus, ourAppInstruction, schoolwebsite,
            events, parentContactDetails, classPagestoLike, news, ofsted, curriculum,
            clubs, parentsMessageCenter, menu, absence, moreMenu, DoJo_ln, Tapestry_ln,
            addChildren, afterschoolclub, breakfastclub, parentpayLayout,academylettersLayout,
            fbpageLayout, twitterpageLayout, privacy_ln;

    /**
     * Shown only while the school-menu request runs; the response handler hides it again.
     */
    private ProgressBar mPb;
    /**
     * An empty string means no registered parent; the guarded rows in onClick compare against it
     * before opening child or message screens.
     */
    private String parentID;

    /**
     * Returns a new instance of this fragment.
     */
    public static FragmentMore newInstance(int sectionNumber) {
        // The sectionNumber argument is neither stored nor put into arguments, so every call
        // yields an identical fragment.
        FragmentMore fragment = new FragmentMore();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_more, container, false);

        // Registration stores parentID in "SHERAZPREF"; reqSchoolMenu reads "school_id" from
        // "MAINPREF".
        sharedpreferences = getActivity().getSharedPreferences("SHERAZPREF", Context.MODE_PRIVATE);
        // Defaults to "" when the key is absent. It is read once per view creation, so a parent ID
        // saved while this view exists is only seen after the view is created again.
        parentID = sharedpreferences.getString("parentID", "");


        mPb = (ProgressBar) rootView.findViewById(R.id.mPb);
        // Starts hidden; the menu handler's onStart makes it visible when the request begins.
        mPb.setVisibility(View.INVISIBLE);

        termdates = (LinearLayout) rootView.findViewById(R.id.termdates);
        contactus = (LinearLayout) rootView.findViewById(R.id.contactus);
        ourAppInstruction = (LinearLayout) rootView.findViewById(R.id.ourAppInstruction);
        schoolwebsite = (LinearLayout) rootView.findViewById(R.id.schoolwebsite);
        events = (LinearLayout) rootView.findViewById(R.id.events);
        parentContactDetails = (LinearLayout) rootView.findViewById(R.id.parentContactDetails);
        classPagestoLike = (LinearLayout) rootView.findViewById(R.id.classPagestoLike);
        news = (LinearLayout) rootView.findViewById(R.id.news);
        ofsted = (LinearLayout) rootView.findViewById(R.id.ofsted);
        curriculum = (LinearLayout) rootView.findViewById(R.id.curriculum);
        clubs = (LinearLayout) rootView.findViewById(R.id.clubs);
        parentsMessageCenter = (LinearLayout) rootView.findViewById(R.id.parentsMessageCenter);
        menu = (LinearLayout) rootView.findViewById(R.id.menu);
        absence = (LinearLayout) rootView.findViewById(R.id.absence);
        moreMenu = (LinearLayout) rootView.findViewById(R.id.moreMenu);
        DoJo_ln = (LinearLayout) rootView.findViewById(R.id.DoJo_ln);
        Tapestry_ln = (LinearLayout) rootView.findViewById(R.id.Tapestry_ln);
        addChildren = (LinearLayout) rootView.findViewById(R.id.addChildern);
        addChildren.setOnClickListener(this);
        // moreMenu stays hidden until onSuccess finds a non-empty "menu" array, so the row never
        // shows offline or before the first response.
        moreMenu.setVisibility(View.GONE);
        afterschoolclub = (LinearLayout) rootView.findViewById(R.id.afterschoolclub);
        breakfastclub = (LinearLayout) rootView.findViewById(R.id.breakfastclub);
        parentpayLayout = (LinearLayout) rootView.findViewById(R.id.parentpay);
        fbpageLayout = (LinearLayout) rootView.findViewById(R.id.fbpage);
        twitterpageLayout = (LinearLayout) rootView.findViewById(R.id.twitterpage);
        academylettersLayout = (LinearLayout) rootView.findViewById(R.id.academyletters);
        privacy_ln = (LinearLayout) rootView.findViewById(R.id.privacy_ln);

        // Every row, moreMenu included, reports clicks here. A new row needs a findViewById, a
        // setOnClickListener and a matching case in onClick, or taps on it do nothing.
        parentpayLayout.setOnClickListener(this);
        twitterpageLayout.setOnClickListener(this);
        academylettersLayout.setOnClickListener(this);
        fbpageLayout.setOnClickListener(this);
        privacy_ln.setOnClickListener(this);
        afterschoolclub.setOnClickListener(this);
        breakfastclub.setOnClickListener(this);
        Tapestry_ln.setOnClickListener(this);
        DoJo_ln.setOnClickListener(this);
        absence.setOnClickListener(this);
        termdates.setOnClickListener(this);
        contactus.setOnClickListener(this);
        ourAppInstruction.setOnClickListener(this);
        schoolwebsite.setOnClickListener(this);
        events.setOnClickListener(this);
        parentContactDetails.setOnClickListener(this);
        classPagestoLike.setOnClickListener(this);
        news.setOnClickListener(this);
        ofsted.setOnClickListener(this);
        curriculum.setOnClickListener(this);
        clubs.setOnClickListener(this);
        parentsMessageCenter.setOnClickListener(this);
        menu.setOnClickListener(this);
        moreMenu.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's ID; an ID with no case does nothing.
        switch (v.getId()) {
            case R.id.termdates:
                // Web-link rows all use this pattern: ShowWebViews receives a "title" string shown
                // to the user and a "webviewlink" URL from URLS, and only those two values differ
                // between cases.
                Intent intent = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "Term Dates");
                bundle.putString("webviewlink", URLS.TERMDATES);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.contactus:
                // contactus, ourAppInstruction and classPagestoLike open their screens directly,
                // with no extras and no registration check.
                startActivity(new Intent(getActivity(), ContactUS.class));
                break;
            case R.id.ourAppInstruction:
                startActivity(new Intent(getActivity(), OurAppInstructions.class));
                break;
            case R.id.schoolwebsite:
                Intent intentsch = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundlesch = new Bundle();
                bundlesch.putString("title", "School Website");
                bundlesch.putString("webviewlink", URLS.SCHOOLWEBSITE);
                intentsch.putExtras(bundlesch);
                startActivity(intentsch);
                break;
            case R.id.events:
                Intent intentEvents = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleEvents = new Bundle();
                bundleEvents.putString("title", "Events");
                bundleEvents.putString("webviewlink", URLS.EVENTS);
                intentEvents.putExtras(bundleEvents);
                startActivity(intentEvents);
                break;
            case R.id.parentContactDetails:
                // The same empty-ID check guards parentsMessageCenter, absence and addChildren.
                // Without a stored parent ID, these entries only show a toast.
                if (parentID.equals("")) {
                    Toast.makeText(getActivity(), "Please Register to see child section!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), ParentContactDetails.class));
                }
                break;
            case R.id.classPagestoLike:
                startActivity(new Intent(getActivity(), ClassPages.class));
                break;
            case R.id.news:
                Intent intentNews = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleNews = new Bundle();
                bundleNews.putString("title", "NEWS");
                bundleNews.putString("webviewlink", URLS.NEWS);
                intentNews.putExtras(bundleNews);
                startActivity(intentNews);
                break;
            case R.id.ofsted:
                Intent intentsofsted = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleofsted = new Bundle();
                bundleofsted.putString("title", "Ofsted");
                bundleofsted.putString("webviewlink", URLS.Ofsted);
                intentsofsted.putExtras(bundleofsted);
                startActivity(intentsofsted);
                break;
            case R.id.curriculum:
                Intent intentcurriculum = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundlecurriculum = new Bundle();
                bundlecurriculum.putString("title", "Curriculum");
                bundlecurriculum.putString("webviewlink", URLS.Curriculum);
                intentcurriculum.putExtras(bundlecurriculum);
                startActivity(intentcurriculum);
                break;
            case R.id.clubs:
                Intent intentclubs = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleclubs = new Bundle();
                bundleclubs.putString("title", "Clubs");
                bundleclubs.putString("webviewlink", URLS.Clubs);
                intentclubs.putExtras(bundleclubs);
                startActivity(intentclubs);
                break;
            case R.id.parentsMessageCenter:
                // Same empty-ID guard as parentContactDetails, but with a message-specific toast.
                if (parentID.equals("")) {
                    Toast.makeText(getActivity(), "Please Register to get Messages", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), ParentMessageCenter.class));
                }

                break;
            case R.id.menu:
                Intent intentMenu = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleMenu = new Bundle();
                bundleMenu.putString("title", "Menu");
                bundleMenu.putString("webviewlink", URLS.Menu);
                intentMenu.putExtras(bundleMenu);
                startActivity(intentMenu);
                break;

            case R.id.absence:
                if (parentID.equals("")) {
                    Toast.makeText(getActivity(), "Please Register to see child section!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), AbsenceActivity.class));
                }

                break;

            case R.id.moreMenu:
                // Connectivity is checked again at tap time, because the row may have been shown
                // by an earlier response while the device has since gone offline.
                if (GlobalClass.isOnline(getActivity())) {
                    startActivity(new Intent(getActivity(), MoreMenusActivity.class));
                } else {
                    // Hides the row instead of opening the screen; it can reappear only when a
                    // later onResume gets a non-empty menu response.
                    moreMenu.setVisibility(View.GONE);
                }

                break;

            case R.id.DoJo_ln:
                Intent intentDoJo = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleDoJo = new Bundle();
                bundleDoJo.putString("title", "DoJo");
                bundleDoJo.putString("webviewlink", URLS.DoJo);
                intentDoJo.putExtras(bundleDoJo);
                startActivity(intentDoJo);
                break;

            case R.id.Tapestry_ln:
                Intent intentTapestry = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleTapestry = new Bundle();
                bundleTapestry.putString("title", "Tapestry");
                bundleTapestry.putString("webviewlink", URLS.Tapestry);
                intentTapestry.putExtras(bundleTapestry);
                startActivity(intentTapestry);
                break;

            case R.id.addChildern:
                if (parentID.equals("")) {
                    Toast.makeText(getActivity(), "Please Register to see child section!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), AddChildrenShow.class));
                }

                break;

            case R.id.afterschoolclub:
                Intent intentafterschoolclub = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleafterschoolclub = new Bundle();
                bundleafterschoolclub.putString("title", "After School Club");
                bundleafterschoolclub.putString("webviewlink", URLS.AfterSchoolClub);
                intentafterschoolclub.putExtras(bundleafterschoolclub);
                startActivity(intentafterschoolclub);
                break;

            case R.id.breakfastclub:
                Intent intentbreakfastclub = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundlebreakfastclub = new Bundle();
                bundlebreakfastclub.putString("title", "Breakfast Club");
                bundlebreakfastclub.putString("webviewlink", URLS.BreakfastClub);
                intentbreakfastclub.putExtras(bundlebreakfastclub);
                startActivity(intentbreakfastclub);
                break;


            case R.id.parentpay:
                Intent intentparentpay = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleparentpay = new Bundle();
                bundleparentpay.putString("title", "Parent Pay");
                bundleparentpay.putString("webviewlink", URLS.PARENTPAY);
                intentparentpay.putExtras(bundleparentpay);
                startActivity(intentparentpay);
                break;

            case R.id.fbpage:
                Intent intentfbpage = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundlefbpage = new Bundle();
                bundlefbpage.putString("title", "Our Facebook Page");
                bundlefbpage.putString("webviewlink", URLS.FB);
                intentfbpage.putExtras(bundlefbpage);
                startActivity(intentfbpage);
                break;

            case R.id.twitterpage:
                Intent intenttwitterpage = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundletwitterpage = new Bundle();
                bundletwitterpage.putString("title", "Our Twitter Page");
                bundletwitterpage.putString("webviewlink", URLS.Twitter);
                intenttwitterpage.putExtras(bundletwitterpage);
                startActivity(intenttwitterpage);
                break;

            case R.id.academyletters:
                Intent intentacademyletters = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleacademyletters = new Bundle();
                bundleacademyletters.putString("title", "General Academy Letters");
                bundleacademyletters.putString("webviewlink", URLS.ACADMY);
                intentacademyletters.putExtras(bundleacademyletters);
                startActivity(intentacademyletters);
                break;

            case R.id.privacy_ln:
                Intent intentprivacy_ln = new Intent(getActivity(), ShowWebViews.class);
                Bundle bundleprivacy_ln = new Bundle();
                bundleprivacy_ln.putString("title", "Our School Policies");
                bundleprivacy_ln.putString("webviewlink", URLS.PRIVACY_SCHOOL_LINK);
                intentprivacy_ln.putExtras(bundleprivacy_ln);
                startActivity(intentprivacy_ln);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first display and again whenever the user returns from any screen opened here,
        // so moreMenu's visibility is refreshed after each return.
        reqSchoolMenu();
    }



    /**
     * Builds the menu URL from the stored school ID and hands it to WebReq with the handler below;
     * offline, it only shows a toast and leaves moreMenu unchanged.
     */
    private void reqSchoolMenu() {
        if (GlobalClass.isOnline(getActivity())) {
            RequestParams params = new RequestParams();
            // Read from "MAINPREF" on every call rather than cached. When school_id is absent the
            // default "" is appended, so the request goes to the bare URLS.SCHOOLMENU; with
            // school_id "12" the URL is URLS.SCHOOLMENU followed by "12".
            String schoolId = getActivity().getSharedPreferences("MAINPREF", Context.MODE_PRIVATE).getString("school_id", "");
            String url = URLS.SCHOOLMENU + schoolId;
            Log.d("menuUrl", url);
            // params is empty because the school ID travels in the URL path, not as a query
            // parameter.
            WebReq.get(getActivity(), url, params, new MyTextHttpResponseHandlerGetMenu());
        } else {
            Toast.makeText(getActivity(), "Please check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Declared as an inner class so its callbacks can reach mPb and moreMenu of the fragment
     * instance that started the request.
     */
    class MyTextHttpResponseHandlerGetMenu extends JsonHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // The JsonHttpResponseHandler calls onStart before the request, then onSuccess or
            // onFailure, then onFinish, so the bar is visible for the whole exchange.
            mPb.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, so the bar is hidden even on failure
            // paths not overridden here.
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            // Handles a failure that carries a JSON body; moreMenu keeps whatever visibility it
            // had.
            mPb.setVisibility(View.INVISIBLE);
        }

        /**
         * Only the JSONObject form of onSuccess is overridden here, so moreMenu's visibility is
         * updated only from a top-level JSON object response.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            mPb.setVisibility(View.INVISIBLE);
            if (response != null) {
                // JSONObject.length() counts top-level keys, so an empty object {} skips parsing
                // and leaves moreMenu as it was.
                if (response.length() != 0) {

                    Log.d("response_MENU", response.toString());
                    try {

                        // A missing "menu" key or a non-array value throws JSONException, which
                        // jumps to the catch and leaves moreMenu's visibility unchanged.
                        JSONArray response_Menu = response.getJSONArray("menu");
                        Log.d("response_MENU: ", "" + response_Menu + " ");
                        Log.d("SizeOFMenus", "" + response_Menu.length());
                        // A response such as {"menu":[a,b,c]} has length 3 and shows the row;
                        // {"menu":[]} has length 0 and hides it.
                        if (response_Menu.length() > 0) {
                            moreMenu.setVisibility(View.VISIBLE);
                        } else {
                            moreMenu.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        // The parse error is only printed to the log; the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
