/*
 * Before a PagerAdapter's setPrimaryItem runs, copies the adapter's page title into the primary
 * item's fragment arguments under the key "title". Only FragmentPagerAdapter and
 * FragmentStatePagerAdapter are handled; other adapters fall through and nothing is written. An
 * existing non-empty title is kept, so the first title stored for a fragment wins.
 */
package bellalia.aspectjx.track;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class PagerAdapterTrack implements ITrack {

    public static final String pagePkg = "(androidx.viewpager.widget.PagerAdapter)";


    @Before("execution(* "+pagePkg+".setPrimaryItem(android.view.ViewGroup, int, java.lang.Object))")
    public void setPrimaryItem(JoinPoint joinPoint){
        try {
            Object that = joinPoint.getThis();
            Object arg = joinPoint.getArgs()[0];
            // setPrimaryItem's first argument is the container; anything other than a ViewPager is
            // ignored.
            if (!(arg instanceof ViewPager)) return;
            ViewPager viewPager = (ViewPager) arg;
            // The title is looked up by the pager's current item, not by the position argument
            // passed to setPrimaryItem.
            int currentItem = viewPager.getCurrentItem();
            CharSequence pageTitle = "";
            androidx.fragment.app.Fragment pagerItem = null;
            if(that instanceof FragmentPagerAdapter) {
                // The displayed page is the object passed in, so the title lands on the shown
                // instance.
                pageTitle = ((FragmentPagerAdapter) that).getPageTitle(currentItem);
                pagerItem = joinPoint.getArgs()[2] instanceof Fragment ? (Fragment) joinPoint.getArgs()[2] : null;
            } else if(that instanceof FragmentStatePagerAdapter){
                pageTitle = ((FragmentStatePagerAdapter) that).getPageTitle(currentItem);
                pagerItem = joinPoint.getArgs()[2] instanceof Fragment ? (Fragment) joinPoint.getArgs()[2] : null;
            }
            // Adapters of other types leave pagerItem null, and a null title has nothing to store,
            // so both cases stop here.
            if(pageTitle == null || pagerItem == null) return;
            Bundle bundle = pagerItem.getArguments();
            // A fragment without arguments gets a fresh Bundle holding only the title.
            if(bundle == null) {
                bundle = new Bundle();
                bundle.putString("title",pageTitle.toString());
                pagerItem.setArguments(bundle);
            } else {
                if(TextUtils.isEmpty(bundle.getString("title")))
                    bundle.putString("title",pageTitle.toString());
            }
        } catch (Exception e) {
            // Any exception is caught here so that the advice never throws before the adapter's
            // own setPrimaryItem runs.
            e.printStackTrace();
        }
    }
}
