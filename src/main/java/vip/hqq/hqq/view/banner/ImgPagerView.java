/*
 * A frame holding a ViewPager whose inner adapter reads the shared banner list. setBannerList
 * replaces the list and rewinds to the first page. startAutoScroll posts a main-thread runnable
 * that moves one page forward, wrapping to the start. The runnable posts itself again while the
 * flag is on and there are at least two banners. stopAutoScroll and detaching from the window
 * remove the pending runnable.
 */
package vip.hqq.hqq.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.bean.response.home.ShowCaseBean;
import vip.hqq.hqq.utils.ActivityRouter;

/**
 * The home banner carousel: one picture a page, turning every 3 s while auto scroll is on; a tap
 * opens the banner's link.
 */
public class ImgPagerView extends FrameLayout {
    private static final long SCROLL_INTERVAL = 3000;
    private final ViewPager viewPager;
    private final List<ShowCaseBean> bannerList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    /**
     * With 3 banners the pages go 0, 1, 2, then (2+1)%3 = 0. Once the flag is off or the list has
     * one page or none, the runnable stops posting itself.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && bannerList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerList.size(), true);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public ImgPagerView(Context context) {
        this(context, null);
    }

    public ImgPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setBannerList(List<ShowCaseBean> list) {
        bannerList.clear();
        if (list != null) {
            bannerList.addAll(list);
        }
        // The list the adapter reads is cleared and refilled in place, and the notify then
        // rebuilds every page because getItemPosition answers POSITION_NONE.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps repeated calls from stacking two loops that would
        // each turn the page.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending callback is removed; the autoScroll flag keeps its value, so scrolling
        // resumes only after another startAutoScroll call.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged,
            // so new banners replace the old pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bean and position are captured when the page is built, so a tap opens the banner
            // that page was made for.
            final ShowCaseBean bean = bannerList.get(position);
            ImageLoader.getInstance().displayImage(bean.getImg_url(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openHomeBanner(getContext(), bean, position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
