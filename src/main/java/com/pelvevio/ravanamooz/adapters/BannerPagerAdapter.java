/*
 * ViewPager adapter that shows one image page per banner, with each picture loaded through Picasso
 * and a BannerClickListener on the image. instantiateItem inflates and adds a page on demand, and
 * destroyItem removes it again. The page view itself is the key object, which isViewFromObject
 * compares. saveState returns null and restoreState is empty, so the pager keeps no adapter state.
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
import com.pelvevio.ravanamooz.baseclass.BANNER;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so that BannerClickListener can read the banner list and start activities
     * with this context.
     */
    Context context;
    ArrayList<BANNER> banners;

    public BannerPagerAdapter(Context context, ArrayList<BANNER> bannerList) {
        this.context = context;
        banners = bannerList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mItemView = null;
        try {
            // attachToRoot is false because the view is added by hand below; inflating with true
            // would attach it twice.
            mItemView = inflater.inflate(R.layout.slider_image_item, container, false);

            assert mItemView != null;
            ImageView imageView = (ImageView) mItemView.findViewById(R.id.imageViewRV);
            // An empty Picture skips the load and keeps whatever image the layout defines. While
            // loading, the placeholder animation shows, and a failed load shows the default
            // banner.
            if (!banners.get(position).Picture.equals("")) {
                Picasso.with(context).load(banners.get(position).Picture + "&rvkey=rv")
                        .error(R.drawable.banner_default)
                        .placeholder(R.drawable.progress_animation)
                        .into(imageView);
            }
            // Each page gets its own listener that holds its position, so a tap resolves to that
            // banner's link.
            imageView.setOnClickListener(new BannerClickListener(this, position));
            // Inserting at index 0 is harmless because pages are matched by object, not by child
            // order.
            container.addView(mItemView, 0);
        } catch (Exception ex) {

        }
        // If inflation itself threw, the caught exception leaves this null.
        return mItemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key, so the two are equal only when they
        // are the same page.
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
