/*
 * Supplies a ViewPager2 with a list of fragments built by the caller: the page count is the list
 * size, and each page is the fragment stored at its index.
 */
package com.telnenix.legal.activity.english.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class QuestionAnswerMainAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public QuestionAnswerMainAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, @NonNull List<Fragment> fragments) {
        super( fragmentManager, lifecycle);
        // The list is kept by reference, so later changes to it alter what the pager sees.
        this.fragments = fragments;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of creating a new one; a position outside the list
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
