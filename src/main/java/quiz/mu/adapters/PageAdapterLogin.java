/*
 * Feeds a ViewPager a fixed set of fragments with tab titles. They are kept in two lists that
 * addFragment appends to together, so index i of each belongs to the same page.
 */
package quiz.mu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageAdapterLogin extends FragmentPagerAdapter{

    List<Fragment> fragmentsList = new ArrayList<>();
    List<String> pagerHeaderes = new ArrayList<>();
    public PageAdapterLogin(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerHeaderes.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, relying on the titles list being the
        // same length.
        return fragmentsList.size();
    }

    public void addFragment(Fragment frgmToAdd,String labelFragment){
        fragmentsList.add(frgmToAdd);
        pagerHeaderes.add(labelFragment);
    }
}
