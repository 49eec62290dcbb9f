/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.webdemo.com.supporfragment.ISupportFragment;

/**
 * A fragment that loads, shows and hides ISupportFragments in its child fragment manager, may take
 * the back press, and gets onLazyInitView the first time its view is shown to the user.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private Bundle mSavedInstanceState;
    private boolean mLazyInitDone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInitIfShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again gets its own lazy init.
        mLazyInitDone = false;
    }

    /**
     * Called once per view, when the fragment is resumed and neither it nor a parent is hidden:
     * for a fragment loaded hidden, the first time it is shown.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    private void lazyInitIfShown() {
        if (mLazyInitDone || !isResumed() || getView() == null) {
            return;
        }
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return;
            }
        }
        mLazyInitDone = true;
        onLazyInitView(mSavedInstanceState);
        // Children that waited for this fragment to be shown.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).lazyInitIfShown();
            }
        }
    }

    /**
     * @return true when this fragment handled the back press; false (the default) lets the
     * activity handle it as a normal back press
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Loads the fragment into a container of this fragment's view, replacing what it held. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentActions.loadRoot(getChildFragmentManager(), containerId, toFragment, false, false);
    }

    /** Adds all fragments to a container of this fragment's view; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentActions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentActions.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    /** Puts the fragment in this fragment's place, in the same container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /** The fragment of that class that this fragment loaded (its child fragment manager), or null. */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return FragmentActions.find(getChildFragmentManager(), fragmentClass);
    }

    /**
     * The fragment of that class that this fragment loaded, or null: like findChildFragment, as
     * loadRootFragment puts fragments in the child fragment manager.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentActions.find(getChildFragmentManager(), fragmentClass);
    }
}
