/*
 * Feeds a ViewPager2 with one HomeOperateFragment per inner list of HomeOperate entries, so the
 * page count equals the number of tab lists. Each fragment gets its list and page index through
 * arguments rather than constructor parameters, which lets FragmentStateAdapter recreate it.
 */
package com.telvodor.pda2.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvodor.pda2.library.bean.HomeOperate;
import com.telvodor.pda2.ui.activity.HomeActivity;
import com.telvodor.pda2.ui.fragment.HomeOperateFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeOperatePagerAdapter extends FragmentStateAdapter {
    List<List<HomeOperate>> tabLists;

    public HomeOperatePagerAdapter(HomeActivity fa, List<List<HomeOperate>> tabLists) {
        super(fa);
        this.tabLists = tabLists;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new HomeOperateFragment();
        Bundle bundle = new Bundle();
        // The raw cast requires each inner list to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        bundle.putParcelableArrayList("list", (ArrayList) tabLists.get(position));
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabLists.size();
    }

}
