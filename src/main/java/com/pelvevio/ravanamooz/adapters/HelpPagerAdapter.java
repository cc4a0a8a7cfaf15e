/*
 * ViewPager adapter that shows one image page per drawable resource id, in array order. Pages are
 * inflated on demand and removed when the pager discards them. The page view itself is the key
 * object.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvevio.ravanamooz.R;

public class HelpPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int[] imageIds;

    public HelpPagerAdapter(Context context, int[] idResArr) {
        this.context = context;
        imageIds = idResArr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object
            object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the array length, so an empty array gives a pager with no pages.
        return imageIds.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mItemView = null;
        try {
            // attachToRoot is false because the page is added to the container explicitly below.
            mItemView = inflater.inflate(R.layout.helpfragment, container, false);

            assert mItemView != null;
            ImageView imageView = (ImageView) mItemView.findViewById(R.id.img);
            // Each position maps straight to its array entry; for example, position 2 shows the
            // drawable at index 2.
            imageView.setImageDrawable(context.getResources().getDrawable(imageIds[position]));
            container.addView(mItemView, 0);
        } catch (Exception ex) {

        }
        // If inflation threw, the caught exception leaves this null.
        return mItemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view is its own key, so identity decides which view belongs to which page.
        return view.equals(o);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
