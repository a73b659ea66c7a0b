/*
 * Static start and stop callbacks for a ViewPager item, each taking the item view, its container
 * and the adapter; both bodies are empty.
 */
package bellalia.aspectjx.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class ViewPagerLifeHook {

    public static void onViewPagerItemStart(View item,ViewGroup container,PagerAdapter pagerAdapter) {}

    public static void onViewPagerItemStop(View item,ViewGroup container,PagerAdapter pagerAdapter) {}

}
