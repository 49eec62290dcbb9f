/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment;

/**
 * A fragment that the support activity asks first when the back key is pressed.
 */
public interface ISupportFragment {

    /**
     * @return true when this fragment handled the back press, false to let it go on as usual
     */
    boolean onBackPressedSupport();
}
