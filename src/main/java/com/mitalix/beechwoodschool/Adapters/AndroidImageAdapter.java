/*
 * Supplies the pages of a ViewPager slideshow. Each page is an ImageView built on demand for one
 * drawable from a fixed array, center-cropped, added to the pager's container, and removed again
 * when the pager lets it go.
 */
package com.mitalix.beechwoodschool.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitalix.beechwoodschool.R;

/**
 * The Home slideshow: six pictures, items 0 to 5.
 */
public class AndroidImageAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Page order follows this array, and its length of six is what getCount reports, so position i
     * always shows sliderImagesId[i].
     */
    private final int[] sliderImagesId = new int[]{
            R.drawable.slide1, R.drawable.slide2, R.drawable.slide3,
            R.drawable.slide4, R.drawable.slide5, R.drawable.slide6
    };

    public AndroidImageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return sliderImagesId.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a view to its page.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        ImageView mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageResource(sliderImagesId[i]);
        container.addView(mImageView, 0);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object obj) {
        container.removeView((ImageView) obj);
    }
}
