/*
 * Supplies a ViewPager with three full-bleed image pages: instantiateItem builds an ImageView for
 * the requested position and adds it to the container, destroyItem removes that same view, and
 * isViewFromObject lets the pager match pages because the view itself is the page key.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

class SlidePagerAdapter extends PagerAdapter {
    Context context;
    public SlidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed page count; positions 0 and 1 have their own images, and every position from 2 up
        // gets the last image.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView;
        if (position == 0) {
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.slide4);
        } else if (position == 1) {
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.slide5);
        } else {
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.slide6);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
