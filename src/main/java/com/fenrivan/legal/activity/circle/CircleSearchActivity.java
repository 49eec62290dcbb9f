/*
 * Search screen for circle posts. A keyword confirmed with the keyboard's search action replaces
 * the fragment_circle container with a new CircleListNewFragment that carries the keyword under
 * "keyword" in its arguments. initView only delegates to init, which finds the back button and the
 * search field and attaches their listeners. onCreate clears FLAG_ALT_FOCUSABLE_IM and asks for
 * the soft keyboard to stay visible, so typing can start at once. Each search builds a fresh
 * fragment instead of updating the one shown.
 */
package com.fenrivan.legal.activity.circle;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseActivity;
import com.fenrivan.legal.fragment.CircleListNewFragment;
import com.fenrivan.legal.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleSearchActivity extends BaseActivity {
    ImageView backImageView;
    private ClearEditText searchEdit;

    public void init() {
        backImageView = (ImageView) findViewById(R.id.backview);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEdit = (ClearEditText) findViewById(R.id.ed_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                    // Closes the keyboard before showing results, so the list is not covered.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty field keeps the current results. The action is still consumed, so
                    // the keyboard closes anyway.
                    if (!searchEdit.getText().toString().equals("")) {
                        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", searchEdit.getText().toString());
                        // commitAllowingStateLoss lets the replace happen even after the activity
                        // state has been saved; the new fragment can then be lost if the activity
                        // is recreated.
                        ft1.replace(R.id.fragment_circle, CircleListNewFragment.newInstance(bundle)).commitAllowingStateLoss();

                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window take keyboard input. Together with
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE, the keyboard opens on entry.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_search_law;
    }

    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
    }
}
