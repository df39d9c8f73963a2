/*
 * Shows a list of eight class rows (nursery, reception and years 1 to 6), each of which opens the
 * shared web-view screen for that class. onCreate binds the back image to close the screen and
 * registers the activity itself as the click listener for every row. onClick switches on the
 * clicked view's id and builds a Bundle with the keys "title" and "webviewlink" before starting
 * ShowWebViews. The receiving screen must read those same two keys, or it gets neither the title
 * nor the page to load.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitalix.beechwoodschool.R;
import com.mitalix.beechwoodschool.ShowWebViews;
import com.mitalix.beechwoodschool.URLS;

public class ClassPages extends Activity implements View.OnClickListener {
    /**
     * One layout row per class; each is kept in a field only so its listener can be attached in
     * onCreate.
     */
    LinearLayout year6Row, year5Row, year4Row, year3Row, year2Row, year1Row, receptionRow, nurseryRow;
    ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_pages);
        back_img = (ImageView) findViewById(R.id.back_img);
        // Tapping the back image calls finish(), which closes this screen and returns to whichever
        // screen started it.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout ids are not in the order the fields are declared: base1 is reception, base2
        // to base7 are years 1 to 6, and base8 is nursery. onClick uses the same mapping, so a row
        // moved in the layout must be changed in both places.
        receptionRow = (LinearLayout) findViewById(R.id.base1);
        year1Row = (LinearLayout) findViewById(R.id.base2);
        year2Row = (LinearLayout) findViewById(R.id.base3);
        year3Row = (LinearLayout) findViewById(R.id.base4);
        year4Row = (LinearLayout) findViewById(R.id.base5);
        year5Row = (LinearLayout) findViewById(R.id.base6);
        year6Row = (LinearLayout) findViewById(R.id.base7);
        nurseryRow = (LinearLayout) findViewById(R.id.base8);
        // Every row shares this activity as its listener, so all eight clicks arrive in onClick
        // below; a row left unregistered would silently do nothing.
        receptionRow.setOnClickListener(this);
        year1Row.setOnClickListener(this);
        year2Row.setOnClickListener(this);
        year3Row.setOnClickListener(this);
        year4Row.setOnClickListener(this);
        year5Row.setOnClickListener(this);
        year6Row.setOnClickListener(this);
        nurseryRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The case labels use the same ids that were looked up above, so each row's id selects the
        // title and link for that class.
        switch (v.getId()) {
            case R.id.base1:
                // Each case creates a fresh Intent and Bundle, so no extras carry over from a
                // previous tap.
                Intent i = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b1 = new Bundle();
                b1.putString("title", "Reception");
                b1.putString("webviewlink", URLS.Reception);
                i.putExtras(b1);
                startActivity(i);
                break;

            case R.id.base2:
                Intent i1 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b2 = new Bundle();
                b2.putString("title", "YEAR 1");
                b2.putString("webviewlink", URLS.YEAR1);
                i1.putExtras(b2);
                startActivity(i1);
                break;

            case R.id.base3:
                Intent i2 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b3 = new Bundle();
                b3.putString("title", "YEAR 2");
                b3.putString("webviewlink", URLS.YEAR2);
                i2.putExtras(b3);
                startActivity(i2);
                break;

            case R.id.base4:
                Intent i3 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b4 = new Bundle();
                b4.putString("title", "YEAR 3");
                b4.putString("webviewlink", URLS.YEAR3);
                i3.putExtras(b4);
                startActivity(i3);
                break;
            case R.id.base5:
                Intent i4 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b5 = new Bundle();
                b5.putString("title", "YEAR 4");
                b5.putString("webviewlink", URLS.YEAR4);
                i4.putExtras(b5);
                startActivity(i4);
                break;
            case R.id.base6:
                Intent i5 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b6 = new Bundle();
                b6.putString("title", "YEAR 5");
                b6.putString("webviewlink", URLS.YEAR5);
                i5.putExtras(b6);
                startActivity(i5);
                break;
            case R.id.base7:
                Intent i6 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b7 = new Bundle();
                b7.putString("title", "YEAR 6");
                b7.putString("webviewlink", URLS.YEAR6);
                i6.putExtras(b7);
                startActivity(i6);
                break;
            // Nursery uses the last id, base8, even though it is the youngest class.
            case R.id.base8:
                Intent i7 = new Intent(ClassPages.this, ShowWebViews.class);
                Bundle b8 = new Bundle();
                b8.putString("title", "Nursery");
                b8.putString("webviewlink", URLS.Nursery);
                i7.putExtras(b8);
                startActivity(i7);
                break;
            // Only the eight rows use this listener; the back image has its own listener, so any
            // other id is ignored.
            default:
                break;
        }
    }

}
