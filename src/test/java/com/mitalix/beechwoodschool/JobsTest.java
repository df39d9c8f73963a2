/*
 * Drives the app from MainActivity through each user task, against the school service stub started
 * by Harness. Each test taps views, follows the started activity with Harness.follow and waits on
 * the main looper for HTTP answers before asserting. Tests that need a parent register one through
 * the Register tab with their own e-mail address. They add children by posting straight to the
 * stub and read results back through the children list. The field lastList is shared between
 * childRow and editChildPostsChanges, so childRow must run before that field is read.
 */
package com.mitalix.beechwoodschool;

import static com.mitalix.beechwoodschool.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitalix.beechwoodschool.ChildClasses.AddChildActvity;
import com.mitalix.beechwoodschool.ChildClasses.AddChildrenShow;
import com.mitalix.beechwoodschool.ChildClasses.UpdateChildActivity;
import com.mitalix.beechwoodschool.MoreActivities.AbsenceActivity;
import com.mitalix.beechwoodschool.MoreActivities.ClassPages;
import com.mitalix.beechwoodschool.MoreActivities.ContactUS;
import com.mitalix.beechwoodschool.MoreActivities.OurAppInstructions;
import com.mitalix.beechwoodschool.MoreActivities.ParentContactDetails;
import com.mitalix.beechwoodschool.MoreActivities.ParentMessageCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** One test a job, from MainActivity against the school service stub. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void server() throws Exception {
        // startServer binds the stub only once per test JVM, so running this before every test
        // costs nothing after the first.
        startServer();
    }

    @Test
    public void startShowsTabsAndTurnsThroughAllSixPictures() {
        // main() builds and sets up MainActivity, which shows the Home tab first.
        MainActivity main = main().get();
        assertEquals("Home", ((Button) main.findViewById(R.id.tab_home)).getText().toString());
        assertEquals("Register", ((Button) main.findViewById(R.id.tab_register)).getText().toString());
        assertEquals("More", ((Button) main.findViewById(R.id.tab_more)).getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPageAndroid);
        // The Home pager is expected to hold the six slideshow pictures.
        assertEquals(6, pager.getAdapter().getCount());
        Set<Integer> seen = new HashSet<>();
        // Twelve steps of five seconds each give the slideshow time to reach every one of the six
        // pages, possibly more than once.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            seen.add(pager.getCurrentItem());
        }
        assertEquals(Set.of(0, 1, 2, 3, 4, 5), seen);
        // After switching to the Register tab, the current page is expected to stay put for ten
        // seconds; this checks that the slideshow stops when Home is not shown.
        tap(main, R.id.tab_register);
        int left = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left, pager.getCurrentItem());
    }

    @Test
    public void registerStoresParentAndOpensChildren() throws Exception {
        MainActivity main = main().get();
        // register fills the form, submits, and waits until a parent id is stored in SHERAZPREF.
        String id = register(main, "register@example.com");
        assertEquals("Registered Successfully", toast());
        // After a successful registration, the submit button is expected to read "Update".
        assertEquals("Update", ((TextView) main.findViewById(R.id.submit)).getText().toString());
        assertEquals("Anna", main.getSharedPreferences("SHERAZPREF", 0).getString("parentFirstName", ""));
        // Registering again with the same address in different letter case is expected to return
        // the same parent id.
        assertEquals(id, register(main, "REGISTER@example.com"));
        // The update is submitted, and Home is shown before the answer arrives, to check that the
        // "Updated Successfully" toast still appears after the Register fragment has been
        // replaced.
        main.findViewById(R.id.submit).performClick();
        main.findViewById(R.id.tab_home).performClick();
        // Runs the tab switch now, before waiting for the toast.
        main.getSupportFragmentManager().executePendingTransactions();
        waitForToast("Updated Successfully");
        tap(main, R.id.tab_register);
        tap(main, R.id.AddChildrenTv);
        // follow checks that the tap started AddChildrenShow, then builds that screen.
        follow(main, AddChildrenShow.class);
    }

    @Test
    public void childrenListShowsChildrenAndOpensEditForTappedOne() throws Exception {
        MainActivity main = main().get();
        String parent = register(main, "list@example.com");
        // Adds one child directly through the stub, so the list is expected to hold exactly that
        // one row.
        post("api/add_child", "parent_id=" + parent + "&child_fname=Tom&child_lname=Lee&class_session=Year+2");
        tap(main, R.id.AddChildrenTv);
        AddChildrenShow list = follow(main, AddChildrenShow.class);
        ListView rows = (ListView) list.findViewById(R.id.listviewShowChilds);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row for position 0.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Tom Lee", ((TextView) row.findViewById(R.id.child_name)).getText().toString());
        // The row's click listener comes from ShowChildAdapter and starts the edit screen with the
        // child's extras.
        row.performClick();
        UpdateChildActivity edit = follow(list, UpdateChildActivity.class);
        assertEquals("Tom", ((TextView) edit.findViewById(R.id.child_fname_et)).getText().toString());
    }

    @Test
    public void addChildPostsNamesAndYear() throws Exception {
        MainActivity main = main().get();
        register(main, "add@example.com");
        tap(main, R.id.AddChildrenTv);
        AddChildrenShow list = follow(main, AddChildrenShow.class);
        tap(list, R.id.addClildImg);
        AddChildActvity add = follow(list, AddChildActvity.class);
        Spinner years = (Spinner) add.findViewById(R.id.spinner);
        // The class spinner is expected to fill with eight entries from the service before a
        // choice is made.
        waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 8);
        // Index 3 is expected to be stored as "Year 2", as the last assertion checks.
        years.setSelection(3);
        type(add, R.id.child_fname_et, "Mia");
        type(add, R.id.child_last_et, "Lee");
        // Gives the first-name field focus, as a real tap would, before submitting.
        focus(add, R.id.child_fname_et);
        tap(add, R.id.addChildTv);
        // The screen finishes once the add succeeds, which is the signal that the request is done.
        waitFor(add::isFinishing);
        assertEquals("Child Added Successfully!", toast());
        // childRow opens a new children list, so the row comes from the service's current data.
        assertEquals("Year 2", childRow(main, 0, R.id.child_session));
    }

    @Test
    public void editChildPostsChanges() throws Exception {
        MainActivity main = main().get();
        String parent = register(main, "edit@example.com");
        post("api/add_child", "parent_id=" + parent + "&child_fname=Tom&child_lname=Lee&class_session=Year+2");
        // This call also sets lastList, which the next lines depend on.
        String before = childRow(main, 0, R.id.child_name);
        assertEquals("Tom Lee", before);
        ListView rows = (ListView) lastList.findViewById(R.id.listviewShowChilds);
        rows.getAdapter().getView(0, null, rows).performClick();
        UpdateChildActivity edit = follow(lastList, UpdateChildActivity.class);
        Spinner years = (Spinner) edit.findViewById(R.id.spinner);
        // Waits for the spinner to be filled, so the submitted year is the child's existing one.
        waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() > 0);
        type(edit, R.id.child_fname_et, "Thomas");
        focus(edit, R.id.child_fname_et);
        // On this screen the submit view is R.id.AddChildrenTv.
        tap(edit, R.id.AddChildrenTv);
        waitFor(edit::isFinishing);
        assertEquals("Child Updated Successfully!", toast());
        assertEquals("Thomas Lee", childRow(main, 0, R.id.child_name));
        // Only the first name was typed, so the last name and year are expected to stay as they
        // were.
        assertEquals("Year 2", childRow(main, 0, R.id.child_session));
    }

    /**
     * Set by each childRow call to the children list it opened; it is null until the first call.
     */
    private AddChildrenShow lastList;

    /** Opens the children list from the Register tab and reads one row's text. */
    private String childRow(MainActivity main, int position, int textId) throws InterruptedException {
        // Each call opens a new AddChildrenShow from the Register tab, so its rows reflect the
        // service's current data.
        tap(main, R.id.AddChildrenTv);
        lastList = follow(main, AddChildrenShow.class);
        ListView rows = (ListView) lastList.findViewById(R.id.listviewShowChilds);
        // Waits until the list holds at least position + 1 rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > position);
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(textId)).getText().toString();
    }

    @Test
    public void moreTabWebEntriesOpenTheirPages() {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        // Each entry holds the view id to tap, the expected title and the expected URL; the
        // expected title text does not always match the constant's name, for example "NEWS" and
        // "Parent Pay".
        Object[][] entries = {
                {R.id.termdates, "Term Dates", URLS.TERMDATES}, {R.id.schoolwebsite, "School Website", URLS.SCHOOLWEBSITE},
                {R.id.events, "Events", URLS.EVENTS}, {R.id.news, "NEWS", URLS.NEWS}, {R.id.ofsted, "Ofsted", URLS.Ofsted},
                {R.id.curriculum, "Curriculum", URLS.Curriculum}, {R.id.clubs, "Clubs", URLS.Clubs}, {R.id.menu, "Menu", URLS.Menu},
                {R.id.DoJo_ln, "DoJo", URLS.DoJo}, {R.id.Tapestry_ln, "Tapestry", URLS.Tapestry},
                {R.id.afterschoolclub, "After School Club", URLS.AfterSchoolClub},
                {R.id.breakfastclub, "Breakfast Club", URLS.BreakfastClub}, {R.id.parentpay, "Parent Pay", URLS.PARENTPAY},
                {R.id.fbpage, "Our Facebook Page", URLS.FB}, {R.id.twitterpage, "Our Twitter Page", URLS.Twitter},
                {R.id.academyletters, "General Academy Letters", URLS.ACADMY},
                {R.id.privacy_ln, "Our School Policies", URLS.PRIVACY_SCHOOL_LINK}};
        // MainActivity stays current throughout, so every tap is made on it, and follow takes the
        // next intent it started.
        for (Object[] entry : entries) {
            tap(main, (Integer) entry[0]);
            assertPage(follow(main, ShowWebViews.class), (String) entry[1], (String) entry[2]);
        }
    }

    /**
     * Checks the title passed as an extra and the URL that the page's WebView last loaded.
     */
    static void assertPage(ShowWebViews page, String title, String link) {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contactUsSendsMessageAndOffersMail() throws Exception {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        tap(main, R.id.contactus);
        ContactUS contact = follow(main, ContactUS.class);
        tap(contact, R.id.email_tv);
        // Tapping the e-mail text is expected to start a chooser intent rather than send anything.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(contact).getNextStartedActivity().getAction());
        type(contact, R.id.firstname, "Anna");
        type(contact, R.id.lasttname, "Lee");
        type(contact, R.id.Mesage, "Hello");
        tap(contact, R.id.login_tv);
        // The screen finishes once the message request succeeds.
        waitFor(contact::isFinishing);
        assertEquals("Sent Successfully !", toast());
    }

    @Test
    public void instructionsTellHowToUseTheApp() {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        tap(main, R.id.ourAppInstruction);
        OurAppInstructions help = follow(main, OurAppInstructions.class);
        // Checks the text resource, since the layout shows it.
        assertTrue(help.getString(R.string.instructions).contains("Register"));
        tap(help, R.id.back_img);
        // The back image calls finish, so the screen is expected to be finishing at once.
        assertTrue(help.isFinishing());
    }

    @Test
    public void parentDetailsLoadChildAndUpdateParent() throws Exception {
        MainActivity main = main().get();
        String parent = register(main, "details@example.com");
        // Ben is posted before Amy; this order decides which child the details screen shows first
        // and which row the list shows second.
        post("api/add_child", "parent_id=" + parent + "&child_fname=Ben&child_lname=Lee&class_session=Year+4");
        post("api/add_child", "parent_id=" + parent + "&child_fname=Amy&child_lname=Lee&class_session=Year+1");
        tap(main, R.id.tab_more);
        tap(main, R.id.parentContactDetails);
        ParentContactDetails details = follow(main, ParentContactDetails.class);
        TextView child = (TextView) details.findViewById(R.id.child_fname_et);
        // The screen is expected to show the first child, Ben, with his year once the service
        // answers.
        waitFor(() -> child.getText().toString().equals("Ben"));
        assertEquals("Year 4", ((TextView) details.findViewById(R.id.year_Class_et)).getText().toString());
        ((Spinner) details.findViewById(R.id.spinner)).setSelection(1);
        // Choosing spinner entry 1 is expected to load the second child, Amy.
        waitFor(() -> child.getText().toString().equals("Amy"));
        type(details, R.id.child_fname_et, "Amelia");
        type(details, R.id.contact_email_et, "new@example.com");
        tap(details, R.id.submit);
        waitFor(details::isFinishing);
        assertEquals("Details Updated Successfully", toast());
        tap(main, R.id.tab_register);
        // Amy was posted second, so her updated name is expected in row 1.
        assertEquals("Amelia Lee", childRow(main, 1, R.id.child_name));
        // The new address is expected to be stored locally under "email_parent" as well as sent.
        assertEquals("new@example.com", details.getSharedPreferences("SHERAZPREF", 0).getString("email_parent", ""));
    }

    @Test
    public void classPagesOpenEachClass() {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        tap(main, R.id.classPagestoLike);
        ClassPages classes = follow(main, ClassPages.class);
        // The three arrays are parallel: row i is expected to open the page with titles[i] and
        // links[i].
        int[] rows = {R.id.base1, R.id.base2, R.id.base3, R.id.base4, R.id.base5, R.id.base6, R.id.base7, R.id.base8};
        String[] titles = {"Reception", "YEAR 1", "YEAR 2", "YEAR 3", "YEAR 4", "YEAR 5", "YEAR 6", "Nursery"};
        String[] links = {URLS.Reception, URLS.YEAR1, URLS.YEAR2, URLS.YEAR3, URLS.YEAR4, URLS.YEAR5, URLS.YEAR6, URLS.Nursery};
        for (int i = 0; i < rows.length; i++) {
            tap(classes, rows[i]);
            assertPage(follow(classes, ShowWebViews.class), titles[i], links[i]);
        }
    }

    @Test
    public void messageCenterListsNotificationsOrSaysThereAreNone() throws Exception {
        MainActivity main = main().get();
        // stubs/notifications.txt holds two notifications for user 1 and none for user 77.
        main.getSharedPreferences("SHERAZPREF", 0).edit().putString("parentID", "1").commit();
        tap(main, R.id.tab_more);
        tap(main, R.id.parentsMessageCenter);
        Activity center = follow(main, ParentMessageCenter.class);
        // The adapter is set only when notifications arrive, so a non-null adapter means the list
        // is filled.
        waitFor(() -> ((ListView) center.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) center.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("School closes early on Friday.",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.description)).getText().toString());

        // With parent 77, which has no notifications, a new message center started without an
        // intent is expected to show a toast instead.
        main.getSharedPreferences("SHERAZPREF", 0).edit().putString("parentID", "77").commit();
        org.robolectric.Robolectric.buildActivity(ParentMessageCenter.class).setup();
        waitForToast("No Messages Found!");
    }

    @Test
    public void absenceReportsChosenChild() throws Exception {
        MainActivity main = main().get();
        String parent = register(main, "absence@example.com");
        post("api/add_child", "parent_id=" + parent + "&child_fname=Eve&child_lname=Lee&class_session=Year+1");
        tap(main, R.id.tab_more);
        tap(main, R.id.absence);
        AbsenceActivity absence = follow(main, AbsenceActivity.class);
        TextView child = (TextView) absence.findViewById(R.id.child_firstname);
        // Waits for the child's name to load, which means the parent and child details have
        // arrived.
        waitFor(() -> child.getText().toString().equals("Eve"));
        assertEquals("Anna", ((TextView) absence.findViewById(R.id.parent_firstname)).getText().toString());
        type(absence, R.id.child_firstname, "Evie");
        type(absence, R.id.child_year, "Year 2");
        type(absence, R.id.child_class, "Oak");
        type(absence, R.id.reason_absence, "Ill");
        // Standard output is captured during the submit, so the test can check the fields that
        // reached the stub.
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream stub = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(stub, true));
        try {
            tap(absence, R.id.submit);
            waitFor(absence::isFinishing);
        } finally {
            System.setOut(console);
        }
        assertEquals("Sent Successfully !", toast());
        // The first name is the edited one, while the last name is still the loaded one.
        assertTrue(stub.toString().contains("child_fname=Evie, child_lname=Lee"));
        assertTrue(stub.toString().contains("child_year=Year 2"));
    }

    @Test
    public void schoolMenusShowWhenTheSchoolHasThem() throws Exception {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        android.view.View entry = main.findViewById(R.id.moreMenu);
        // The More tab's menu entry is expected to appear only after the service reports that the
        // school has menus.
        waitFor(() -> shown(entry));
        tap(main, R.id.moreMenu);
        MoreMenusActivity menus = follow(main, MoreMenusActivity.class);
        ListView list = (ListView) menus.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The stub is expected to return two menu entries for this school.
        assertEquals(2, list.getAdapter().getCount());
        // A null view is enough here: performItemClick passes position 0 to the item listener,
        // which uses only the position.
        list.performItemClick(null, 0, 0);
        assertPage(follow(menus, ShowWebViews.class), "Lunch Menu", URLS.BASE + "page/lunch");
    }
}
