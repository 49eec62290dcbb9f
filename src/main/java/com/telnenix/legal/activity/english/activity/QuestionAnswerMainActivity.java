/*
 * Runs an online answering session as a three-page ViewPager2: page 0 is a passage fragment and
 * pages 1 and 2 are question fragments. The page callback swaps the toolbar, showing word,
 * translate and play icons on page 0 and analysis, answer-sheet and original-text buttons on the
 * other pages. It also pauses passage playback when the user leaves page 0. currentPosition is
 * shared state: onPageSelected updates it, and onClick and onDestroy use it to reach the passage
 * fragment, so passage actions only take effect while page 0 is current. The word, translate and
 * play icons act as mutually exclusive toggles whose selected state mirrors the passage mode on
 * screen.
 */
package com.telnenix.legal.activity.english.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.QuestionAnswerMainAdapter;
import com.telnenix.legal.activity.english.fragment.QuestionAnswerDescFragment;
import com.telnenix.legal.activity.english.fragment.QuestionAnswerFragment;
import com.telnenix.legal.activity.english.pop.PopAnswerSheet;
import com.telnenix.legal.activity.english.pop.PopOriginalText;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.BaseView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线做题
 */
public class QuestionAnswerMainActivity extends BaseMvpActivity implements View.OnClickListener, BaseView {


    private ViewPager2 viewPager2;
    private ImageView iv_back;
    private ImageView iv_article_word;
    private ImageView iv_article_translate;
    private ImageView iv_article_paly;


    private TextView tv_question_analyze;
    private TextView tv_question_sheet;
    private TextView tv_question_original;

    /**
     * Index of the page last reported by onPageSelected. It starts at 0 to match the first page
     * shown, and it is read before being updated so the callback can act on the page being left.
     */
    private int currentPosition = 0;
    private List<Fragment> fragments;
    /**
     * Holds the most recently opened original-text popup so that onDestroy can dismiss it. It
     * stays null if that button was never pressed.
     */
    private PopOriginalText originalTextPopup;

    private TextView tv_exam_time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_answer_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        viewPager2 = findViewById(R.id.viewPager2);
        iv_back = findViewById(R.id.iv_back);
        iv_article_word = findViewById(R.id.iv_article_word);
        iv_article_translate = findViewById(R.id.iv_article_translate);
        iv_article_paly = findViewById(R.id.iv_article_paly);
        tv_exam_time = findViewById(R.id.tv_exam_time);
        tv_question_analyze = findViewById(R.id.tv_question_analyze);
        tv_question_sheet = findViewById(R.id.tv_question_sheet);
        tv_question_original = findViewById(R.id.tv_question_original);
        tv_question_analyze.setOnClickListener(this::onClick);
        tv_question_sheet.setOnClickListener(this::onClick);
        tv_question_original.setOnClickListener(this::onClick);
        iv_back.setOnClickListener(this::onClick);
        iv_article_word.setOnClickListener(this::onClick);
        iv_article_translate.setOnClickListener(this::onClick);
        iv_article_paly.setOnClickListener(this::onClick);

    }


    @Override
    public void initData() {
        initFragment();
        QuestionAnswerMainAdapter adapter = new QuestionAnswerMainAdapter(getSupportFragmentManager(),
                getLifecycle(),
                fragments);
        viewPager2.setAdapter(adapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 is the passage, so it gets the passage tools; any other page is a
                // question and gets the question tools.
                if (position == 0) {
                    tv_question_analyze.setVisibility(View.GONE);
                    tv_question_sheet.setVisibility(View.GONE);
                    tv_question_original.setVisibility(View.GONE);
                    iv_article_word.setVisibility(View.VISIBLE);
                    iv_article_translate.setVisibility(View.VISIBLE);
                    iv_article_paly.setVisibility(View.VISIBLE);
                } else {
                    tv_question_analyze.setVisibility(View.VISIBLE);
                    tv_question_sheet.setVisibility(View.VISIBLE);
                    tv_question_original.setVisibility(View.VISIBLE);
                    iv_article_word.setVisibility(View.GONE);
                    iv_article_translate.setVisibility(View.GONE);
                    iv_article_paly.setVisibility(View.GONE);
                }
                // currentPosition still holds the previous page here, so this pauses playback on
                // the page being left. For example, swiping from 0 to 1 pauses fragment 0, and
                // only then does currentPosition become 1.
                if (fragments.get(currentPosition) instanceof QuestionAnswerDescFragment) {
                    ((QuestionAnswerDescFragment) fragments.get(currentPosition)).setPlayPause(false);
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        QuestionAnswerDescFragment fragment = QuestionAnswerDescFragment.newInstance();
        // The passage's answer action advances one page with animation. From page 0 this lands on
        // the first question page and fires onPageSelected just as a swipe would.
        fragment.setGoAnswerListener(new QuestionAnswerDescFragment.GoAnswerListener() {
            @Override
            public void answer() {
                viewPager2.setCurrentItem(currentPosition + 1, true);
            }
        });
        fragments.add(fragment);
        fragments.add(QuestionAnswerFragment.newInstance());
        fragments.add(QuestionAnswerFragment.newInstance());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question_analyze:
                // Only flips the selected state of the analysis button; nothing else in this class
                // reads that state.
                if (tv_question_analyze.isSelected()) {
                    tv_question_analyze.setSelected(false);
                } else {
                    tv_question_analyze.setSelected(true);
                }
                break;
            case R.id.tv_question_sheet:
                // Opens a draggable answer-sheet popup, passing false and an empty list.
                // isDestroyOnDismiss releases the popup when it is closed.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new PopAnswerSheet(this, false, new ArrayList<>())).show();
                break;
            case R.id.tv_question_original:
                // A new popup is built on each tap with null data and kept in originalTextPopup so
                // onDestroy can reach it.
                originalTextPopup = new PopOriginalText(this, null);
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(originalTextPopup).show();

                break;
            case R.id.iv_article_word:
                // Clearing the other two icons keeps only one passage mode selected. Before
                // switching, the fragment is told to hide the play control and pause. A tap on the
                // already selected icon returns to the plain article view through initArtice,
                // while a tap on an unselected icon switches to the word view.
                iv_article_translate.setSelected(false);
                iv_article_paly.setSelected(false);
                if (fragments.get(currentPosition) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment questionAnswerDescFragment = (QuestionAnswerDescFragment) fragments.get(currentPosition);
                    questionAnswerDescFragment.setPlayControl(View.GONE);
                    questionAnswerDescFragment.setPlayPause(false);
                    iv_article_paly.setSelected(false);
                    if (iv_article_word.isSelected()) {
                        questionAnswerDescFragment.initArtice();
                        iv_article_word.setSelected(false);
                    } else {
                        questionAnswerDescFragment.initWord();
                        iv_article_word.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_translate:
                // Works like the word icon, except that the unselected branch shows the
                // translation view. On any page other than 0, only the other icons' selection is
                // cleared.
                iv_article_word.setSelected(false);
                iv_article_paly.setSelected(false);
                if (fragments.get(currentPosition) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment questionAnswerDescFragment = (QuestionAnswerDescFragment) fragments.get(currentPosition);
                    questionAnswerDescFragment.setPlayControl(View.GONE);
                    questionAnswerDescFragment.setPlayPause(false);
                    iv_article_paly.setSelected(false);
                    if (iv_article_translate.isSelected()) {
                        questionAnswerDescFragment.initArtice();
                        iv_article_translate.setSelected(false);
                    } else {
                        questionAnswerDescFragment.initTranslate();
                        iv_article_translate.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_paly:
                // Play always resets the passage to the plain article first. It then toggles the
                // play control's visibility and the icon's selected state together, so a second
                // tap hides the control again.
                iv_article_translate.setSelected(false);
                iv_article_word.setSelected(false);
                if (fragments.get(currentPosition) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment questionAnswerDescFragment = (QuestionAnswerDescFragment) fragments.get(currentPosition);
                    questionAnswerDescFragment.initArtice();
                    if (iv_article_paly.isSelected()) {
                        questionAnswerDescFragment.setPlayControl(View.GONE);
                        iv_article_paly.setSelected(false);
                    } else {
                        questionAnswerDescFragment.setPlayControl(View.VISIBLE);
                        iv_article_paly.setSelected(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the original-text popup, if one was opened, before the activity is torn down.
        if (originalTextPopup != null) {
            originalTextPopup.dismiss();
        }
        // If the activity is destroyed while page 0 is current, the passage fragment's onDestroy
        // is called directly before the activity's own teardown.
        if (fragments.get(currentPosition) instanceof QuestionAnswerDescFragment) {
            ((QuestionAnswerDescFragment) fragments.get(currentPosition)).onDestroy();
        }
        super.onDestroy();
    }
}
