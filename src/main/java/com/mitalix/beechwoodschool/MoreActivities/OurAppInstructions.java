/*
 * Shows a fixed layout of instructions with a back image that closes the screen.
 */
package com.mitalix.beechwoodschool.MoreActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mitalix.beechwoodschool.R;

/**
 * Tells how to use the app; the text is in the layout.
 */
public class OurAppInstructions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_app_instructions);
        ImageView back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
    }
}
