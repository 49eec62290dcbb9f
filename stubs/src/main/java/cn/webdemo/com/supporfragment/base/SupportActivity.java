/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.base;

import androidx.appcompat.app.AppCompatActivity;

import cn.webdemo.com.supporfragment.ISupportFragment;

/**
 * An activity that loads, shows and hides ISupportFragments in its own fragment manager and sends
 * the back key to onBackPressedSupport.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The top shown fragment (its own shown children first) may take the back press by returning
     * true from its onBackPressedSupport. Otherwise it is a normal back press: the fragment back
     * stack is popped, or else the activity finishes.
     */
    public void onBackPressedSupport() {
        if (FragmentActions.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        super.onBackPressed();
    }

    /** Loads the fragment into the container, replacing what it held. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        FragmentActions.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack, allowAnimation);
    }

    /** Adds all fragments to the container; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentActions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentActions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** The fragment of that class in this activity's fragment manager, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentActions.find(getSupportFragmentManager(), fragmentClass);
    }
}
