/*
 * Pager adapter backed by two parallel lists that addFragment fills before the pager reads them;
 * page order is the order of the adds, and count, pages and titles all come from those lists.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's weather pages. A state adapter, so a rebuilt adapter does not reuse the old
 * pages' fragments by position.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Index i of fragments and titles describes the same page; only addFragment writes them, which
     * keeps the two sizes equal.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager manager) {
        // With this behavior only the page on screen is moved to the resumed state; the other
        // pages stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount, else the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
