/*
 * Copies each newly selected page index into HomeActivity.currentPage, so anything reading that
 * field sees the page the user swiped to.
 */
package app.cover.core.fragment.home;

import androidx.viewpager.widget.ViewPager;

import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * Keeps the home screen's auto-scroll on the page the user moved to.
 */
public class SliderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final HomeActivity activity;

    public SliderPageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }
}
