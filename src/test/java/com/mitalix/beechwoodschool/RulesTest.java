package com.mitalix.beechwoodschool;

import static com.mitalix.beechwoodschool.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mitalix.beechwoodschool.MoreActivities.ContactUS;
import com.mitalix.beechwoodschool.MoreActivities.ParentContactDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    @Test
    public void registerFormChecksEachFieldInOrderAndPostsNothing() {
        MainActivity main = main().get();
        tap(main, R.id.tab_register);
        int[] fields = {R.id.parent_fname_et, R.id.parent_lname_et, R.id.contact_email_et, R.id.contact_number_et};
        String[] values = {"Anna", "Lee", "anna@", "0123"};
        String[] toasts = {"Enter Parents First Name", "Enter Parents Last Name", "Enter Contact Email",
                "Enter valid Contact Email"};
        for (int i = 0; i < toasts.length; i++) {
            tap(main, R.id.submit);
            assertEquals(toasts[i], toast());
            type(main, fields[i], values[i]);
        }
        type(main, R.id.contact_email_et, "anna.example.com");
        tap(main, R.id.submit);
        assertEquals("Enter valid Contact Email", toast());
        type(main, R.id.contact_email_et, "anna@example.com");
        type(main, R.id.contact_number_et, "");
        tap(main, R.id.submit);
        assertEquals("Enter Contact Number", toast());
        assertEquals("", parentId(main));
        tap(main, R.id.AddChildrenTv);
        assertEquals("Please Register to Add Children", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void contactUsChecksEachField() {
        ContactUS contact = Robolectric.buildActivity(ContactUS.class).setup().get();
        int[] fields = {R.id.firstname, R.id.lasttname, R.id.Mesage};
        String[] toasts = {"Enter First Name", "Enter Last Name", "Enter Your Message"};
        for (int i = 0; i < toasts.length; i++) {
            tap(contact, R.id.login_tv);
            assertEquals(toasts[i], toast());
            type(contact, fields[i], "x");
        }
        assertFalse(contact.isFinishing());
    }

    @Test
    public void moreTabEntriesNeedARegisteredParent() throws Exception {
        MainActivity main = main().get();
        tap(main, R.id.tab_more);
        int[] gated = {R.id.parentContactDetails, R.id.parentsMessageCenter, R.id.absence, R.id.addChildern};
        String[] toasts = {"Please Register to see child section!", "Please Register to get Messages",
                "Please Register to see child section!", "Please Register to see child section!"};
        for (int i = 0; i < gated.length; i++) {
            tap(main, gated[i]);
            assertEquals(toasts[i], toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        register(main, "gate@example.com");
        tap(main, R.id.tab_more);
        tap(main, R.id.parentsMessageCenter);
        follow(main, com.mitalix.beechwoodschool.MoreActivities.ParentMessageCenter.class);
    }

    @Test
    public void statusOtherThanOneIsAnError() throws Exception {
        // A parent the server does not know: GETCHILD and UPDATEPARENT answer status "0".
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SHERAZPREF", 0).edit().putString("parentID", "999").commit();
        ParentContactDetails details = Robolectric.buildActivity(ParentContactDetails.class).setup().get();
        waitForToast("Service Error!");
        int[] fields = {R.id.parent_fname_et, R.id.parent_lname_et, R.id.contact_email_et, R.id.contact_number_et,
                R.id.child_fname_et, R.id.child_last_et, R.id.year_Class_et};
        String[] values = {"Anna", "Lee", "anna@example.com", "0123", "Ben", "Lee", "Year 4"};
        for (int i = 0; i < fields.length; i++) {
            type(details, fields[i], values[i]);
        }
        tap(details, R.id.submit);
        waitForToast("Something happened wrong try again later");
        assertFalse(details.isFinishing());
    }

    @Test
    public void emptyMenuHidesTheEntry() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        tap(main, R.id.tab_more);
        android.view.View entry = main.findViewById(R.id.moreMenu);
        waitFor(() -> shown(entry));
        Path empty = Files.createTempDirectory("stub");
        Files.writeString(empty.resolve("menu.txt"), "");
        Path data = stubs.SchoolServer.dataDir;
        stubs.SchoolServer.dataDir = empty;
        try {
            controller.pause().resume();
            waitFor(() -> !shown(entry));
        } finally {
            stubs.SchoolServer.dataDir = data;
        }
    }

    @Test
    public void noNetworkSendsNothing() {
        MainActivity main = main().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(main, R.id.tab_register);
        type(main, R.id.parent_fname_et, "Anna");
        type(main, R.id.parent_lname_et, "Lee");
        type(main, R.id.contact_email_et, "offline@example.com");
        type(main, R.id.contact_number_et, "0123");
        tap(main, R.id.submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.noInternett), toast());
        assertEquals("", parentId(main));
    }
}
