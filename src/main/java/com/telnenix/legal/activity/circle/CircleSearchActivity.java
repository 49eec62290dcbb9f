/*
 * Search screen for circle posts, opened with the soft keyboard showing. When the keyboard's
 * search action fires, it hides the keyboard. If the box is not empty, it also puts a
 * CircleListNewFragment into R.id.fragment_circle, passing the typed text as the "keyword"
 * argument. Each new search replaces the previous result fragment.
 */
package com.telnenix.legal.activity.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.fragment.CircleListNewFragment;
import com.telnenix.legal.widget.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleSearchActivity extends BaseActivity {
    ImageView backview;
    private ClearEditText ed_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this flag lets the window work with the input method, so the keyboard requested
        // below can appear.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown whenever this window gets focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_search;
    }

    public void init() {
        // Views are looked up here by hand, so init must run after the layout is set.
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ed_search = (ClearEditText) findViewById(R.id.ed_search);
        ed_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search action is handled; returning false for other actions
                        // leaves them to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager inputMethodManager = ((InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE));
                            // Hides the keyboard only when the input method is active for this
                            // context.
                            if (inputMethodManager.isActive()) {
                                inputMethodManager.hideSoftInputFromWindow(
                                        v.getApplicationWindowToken(), 0);
                            }
                            // An empty query hides the keyboard but leaves the current results in
                            // place, and the action is still consumed.
                            if (!ed_search.getText().toString().equals("")) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("keyword", ed_search.getText().toString());
                                // commitAllowingStateLoss lets the swap go through even after the
                                // activity state was saved, at the risk of losing it on restore.
                                transaction.replace(R.id.fragment_circle, CircleListNewFragment.newInstance(bundle)).commitAllowingStateLoss();
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }
}
