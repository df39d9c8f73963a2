package com.mitalix.beechwoodschool.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitalix.beechwoodschool.Adapters.AndroidImageAdapter;
import com.mitalix.beechwoodschool.R;

public class FragmentHome extends Fragment {
    private View rootView;
    private ViewPager mViewPager;
    private AndroidImageAdapter imageAdapter;
    private CountDownTimer countDownTimer;
    private int imageCounter = 0;

    public static FragmentHome newInstance(int sectionNumber) {
        FragmentHome fragment = new FragmentHome();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_home, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPageAndroid);
        imageAdapter = new AndroidImageAdapter(getActivity());
        mViewPager.setAdapter(imageAdapter);

        // Runs for 30000 ms and ticks every 5000 ms, once for each of the six items. When a run
        // ends, onFinish starts it again, so the slideshow keeps cycling for as long as the timer
        // keeps restarting.
        countDownTimer = new CountDownTimer(10000 * 3, 5000) {

            // Called every interval (every 5 seconds) to advance the slideshow.
            public void onTick(long millisUntilFinished) {
                mViewPager.setCurrentItem(imageCounter, true);
                // The check runs after item 5 has been shown. Once the counter wraps to 0, the
                // increment below makes it 1, so the next tick shows item 1.
                if (imageCounter == 5) {
                    imageCounter = 0;
                }
                imageCounter++;
            }

            // Called when the timer finishes (after 30 seconds); restarts the slideshow.
            public void onFinish() {
                countDownTimer.start();
                // The reset runs after start(), so a tick must not run between these two lines.
                imageCounter = 0;
            }
        }.start();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts its own timer in onCreateView.
        countDownTimer.cancel();
    }
}
