/*
 * Hosts three tab buttons and swaps the fragment for the tapped tab into one container. Each tab
 * is a new fragment instance, given its tab index 0, 1 or 2.
 */
package com.mitalix.beechwoodschool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mitalix.beechwoodschool.Fragments.FragmentHome;
import com.mitalix.beechwoodschool.Fragments.FragmentMore;
import com.mitalix.beechwoodschool.Fragments.FragmentRegister;

/**
 * The launcher: three tabs, Home, Register and More, each showing its fragment in the container.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_register).setOnClickListener(this);
        findViewById(R.id.tab_more).setOnClickListener(this);
        // After a restore, the fragment manager brings back the fragment that was shown, so Home
        // is added only on first creation; adding it again would cover the restored tab.
        if (savedInstanceState == null) {
            show(FragmentHome.newInstance(0));
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches no case, so no fragment is swapped.
        switch (v.getId()) {
            case R.id.tab_home:
                show(FragmentHome.newInstance(0));
                break;
            case R.id.tab_register:
                show(FragmentRegister.newInstance(1));
                break;
            case R.id.tab_more:
                show(FragmentMore.newInstance(2));
                break;
        }
    }

    private void show(Fragment fragment) {
        // replace drops the current tab's fragment, and with no back stack entry, Back leaves the
        // activity instead of stepping back through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
