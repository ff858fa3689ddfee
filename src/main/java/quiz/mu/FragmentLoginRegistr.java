/*
 * Hosts two tabs, login and registration, in a ViewPager that is linked to a TabLayout. Both child
 * fragments get the host activity as their listener, cast to LoginActivity, so this fragment can
 * only live in a LoginActivity. The tab titles come from a string array, taken in the order login
 * then registration. A configuration change only logs whether the hardware keyboard is shown or
 * hidden.
 */
package quiz.mu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quiz.mu.adapters.PageAdapterLogin;
import quiz.mu.fragments.FragmentLogin;
import quiz.mu.fragments.FragmentRegistration;
import quiz.mu.helpers.CustomViewSetter;

public class FragmentLoginRegistr extends Fragment {

    ViewPager vPagerForFragments;
    TabLayout vTabLayout;
    PageAdapterLogin pagerAdapter;
    FragmentLogin frgmLogin;
    FragmentRegistration frgmRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.actiivty_reg_auth, container, false);
        frgmRegistration = new FragmentRegistration();
        // Throws ClassCastException if the host is not a LoginActivity.
        frgmRegistration.setListener((LoginActivity) getActivity());
        frgmLogin = new FragmentLogin();
        frgmLogin.setListener((LoginActivity) getActivity());
        CustomViewSetter.setTextSizeForHeader((TextView) fragmentView.findViewById(R.id.title_home_screen));
        vPagerForFragments = (ViewPager) fragmentView.findViewById(R.id.viewpager_login_registr);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages and titles.
        setupViewPagerAdapter();
        vTabLayout = (TabLayout) fragmentView.findViewById(R.id.toolbar_tabs_input_address);
        int tabColor = ContextCompat.getColor(getActivity(), R.color.mucolor_white);
        vTabLayout.setSelectedTabIndicatorColor(tabColor);
        vTabLayout.setupWithViewPager(vPagerForFragments);
        // The same colour is used for selected and unselected tab text, so only the indicator
        // marks the selected tab.
        vTabLayout.setTabTextColors(tabColor, tabColor);
        CustomViewSetter.hideStampForApps(getActivity(),fragmentView);
        return fragmentView;
    }

    private void setupViewPagerAdapter() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new PageAdapterLogin(getChildFragmentManager());
        // The array must have at least two entries: index 0 titles the login tab and index 1 the
        // registration tab.
        String[] tabs = getResources().getStringArray(R.array.array_login_register);
        pagerAdapter.addFragment(frgmLogin, tabs[0]);
        pagerAdapter.addFragment(frgmRegistration, tabs[1]);
        vPagerForFragments.setAdapter(pagerAdapter);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Log.v("keyboard", "shown keyboard");
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Log.v("keyboard", "hidden keyboard");
        }
    }
}
