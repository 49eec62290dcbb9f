/*
 * Runs a timed mock exam. The questions come from the shared App.qIndfos list, and each is shown
 * as a fragment page in a ViewPager. A java.util.Timer posts tick messages to a main-thread
 * Handler, and that Handler updates the countdown shown in the header and in the question-list
 * dialog. The intent extra "typeData" picks the mode: "1" shows no clock, "2" resumes from a start
 * timestamp, and any other value counts down to "date_end_timestamp" using network time.
 * Submitting goes through submitExam, then a dialog, then uploadAnswers, which sends the work
 * through the presenter. onQuestionbankSuccess then opens the statistics screen, unless typeData
 * is "0", and closes this one.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.sdk.QbSdk;
import com.telnenix.legal.App;
import com.telnenix.legal.activity.questionsheet.estimater.adapter.QuestListAdapter;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.AnswerBean;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.StatDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.OptimizationSlipIml;
import com.telnenix.legal.widget.ViewPagerCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The MultiplePresenter wraps a single QuestionbankPresenter. Upload results come back through
 * onQuestionbankSuccess, and failures come back through onError.
 */
public class SubQuestionCheshiActivity extends BaseMvpActivity<MultiplePresenter> implements QuestionbankContract.QuestionbankView<String> {

    /**
     * This field is static, so it holds the pager of whichever instance last ran initView. The
     * handler, the LiveEventBus observer and the dialogs all move pages through it.
     */
    public static ViewPagerCompat viewPager;
    int unusedCounter = 0;

    private ImageView backView;
    private TextView titleView;
    private BaseViewPagerAdapter pagerAdapter;

    private QuestionbankPresenter presenter;
    TextView questionTypeView;
    LinearLayout jjLayout;
    LinearLayout listLayout;
    TextView jjTextView;
    TextView timeView;
    TextView positionView;
    ImageView jhImageView;
    TextView timerDialogView;
    /**
     * setupQuestionPager replaces this list with App.qIndfos. Scoring, counting unanswered
     * questions and uploading all read each entry's user answer from it.
     */
    List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    private StatDataBean statData;
    private String unusedText = "";
    private int currentIndex = 0;
    /**
     * The countdown is kept as separate minute and second counters. stopTimer restores them to
     * 180:00, and handler message 3 recalculates them before the timer starts.
     */
    long remainingMinutes = 180;
    long remainingSeconds = 0;
    /**
     * Formats the submission end time that uploadAnswers sends as "date_end".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Timer timer;
    TimerTask timerTask;
    /**
     * This Handler is created on the main thread, so it can touch views for the Timer thread.
     * message.what 0 is a tick. 1 advances past the question in arg1. 2 jumps to page arg1. 3
     * recalculates the remaining time for the current mode and starts the timer.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // The check runs before the decrement, so the clock turns red on the first
                    // tick that starts with 15 minutes. For example, 16:00 becomes 15:59, and the
                    // next tick colours it red and shows 15:58.
                    if (remainingMinutes == 15) {
                        timeView.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
                        if (timerDialogView != null) {
                            timerDialogView.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
                        }
                    }

                    // 倒计时结束逻辑
                    if (remainingMinutes <= 0 && remainingSeconds <= 0) {
                        timeView.setText("考试时间结束!");
                        if (timerDialogView != null) {
                            timerDialogView.setText("考试时间结束!");
                        }
                        stopTimer();
                        submitExam(2, false);
                    } else {
                        // 正常倒计时处理
                        if (remainingSeconds == 0) {
                            remainingSeconds = 59;
                            remainingMinutes--;
                            // 更新时间显示
                            if (remainingMinutes >= 10) {
                                timeView.setText(remainingMinutes + ":" + remainingSeconds);
                                if (timerDialogView != null) {
                                    timerDialogView.setText(remainingMinutes + ":" + remainingSeconds);
                                }
                            } else {
                                timeView.setText("0" + remainingMinutes + ":" + remainingSeconds);
                                if (timerDialogView != null) {
                                    timerDialogView.setText("0" + remainingMinutes + ":" + remainingSeconds);
                                }
                            }
                        } else {
                            // Both parts are zero-padded below 10. For example, 10:10 becomes
                            // "10:09", and 9:10 becomes "09:09".
                            remainingSeconds--;
                            // 更新秒级显示
                            if (remainingSeconds >= 10) {
                                if (remainingMinutes >= 10) {
                                    timeView.setText(remainingMinutes + ":" + remainingSeconds);
                                    if (timerDialogView != null) {
                                        timerDialogView.setText(remainingMinutes + ":" + remainingSeconds);
                                    }
                                } else {
                                    timeView.setText("0" + remainingMinutes + ":" + remainingSeconds);
                                    if (timerDialogView != null) {
                                        timerDialogView.setText("0" + remainingMinutes + ":" + remainingSeconds);
                                    }
                                }
                            } else {
                                if (remainingMinutes >= 10) {
                                    timeView.setText(remainingMinutes + ":0" + remainingSeconds);
                                    if (timerDialogView != null) {
                                        timerDialogView.setText(remainingMinutes + ":0" + remainingSeconds);
                                    }
                                } else {
                                    timeView.setText("0" + remainingMinutes + ":0" + remainingSeconds);
                                    if (timerDialogView != null) {
                                        timerDialogView.setText("0" + remainingMinutes + ":0" + remainingSeconds);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // arg1 is the index of the question just finished. If that is the last index,
                    // size-1, the user is asked to submit with the "all answered" wording instead
                    // of paging.
                    int ibcount = message.arg1;
                    if (ibcount < questions.size() - 1) {
                        viewPager.setCurrentItem(ibcount + 1);
                    } else {
                        // 用户已经答完题,提示交卷结束
                        submitExam(1, true);
                    }

                    break;
                case 2:
                    // The question-list dialog sends this message when a grid item is clicked. The
                    // page change then happens on the main thread.
                    int getpos = message.arg1;
                    viewPager.setCurrentItem(getpos);
                    break;
                case 3:

                    // Mode "1" is untimed, so nothing is set. Any exception, such as a missing
                    // extra or an unparsable timestamp, is caught below, and the countdown is then
                    // left unstarted.
                    try {
                        if (getIntent().getExtras().getString("typeData").equals("1")) {

                        } else if (getIntent().getExtras().getString("typeData").equals("2")) {
                            // 未交卷
                            long ctime = new Date().getTime() / 1000;
                            long start = Long.parseLong(getIntent().getExtras().getString("startData", "0"));
                            // If the start is not in the past, the counters keep the 180:00 set by
                            // stopTimer in onResume. If 180 or more minutes have passed, minutes
                            // become 0 and the seconds stay 0, so the first tick ends the exam.
                            if (ctime > start) {
                                long xs = ctime - start;

                                long xsMin = xs / 60;
                                if (xsMin >= 180) {
                                    remainingMinutes = 0;
                                } else {
                                    long resMinute = 180 - xsMin;
                                    remainingMinutes = resMinute - 1;
                                    remainingSeconds = 60 - (xs % 60);
                                }

                            }
                            startTimer();
                        } else {
                            // Any other mode counts down to "date_end_timestamp". The network time
                            // is fetched on an io thread, and the remaining time is worked out
                            // back on the main thread.
                            Observable.create(new ObservableOnSubscribe<Date>() {
                                @Override
                                public void subscribe(ObservableEmitter<Date> e) throws Exception {
                                    e.onNext(CommonUtil.getNetTime());
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Date>() {
                                        @Override public void accept(Date date) throws Exception {
                                            long now = date.getTime() / 1000; //服务器时间
                                            // A zero network time is treated as unavailable, and
                                            // the device clock is used instead.
                                            if (now == 0) {
                                                now = System.currentTimeMillis() / 1000;  //获取客户端时间
                                            }

                                            // Remaining seconds are split into minutes and
                                            // seconds. For example, re=3725 becomes 62:05. A
                                            // negative value submits at once without starting the
                                            // timer.
                                            long re = Long.parseLong(getIntent().getExtras().getString("date_end_timestamp")) - now;
                                            if (re < 0) {
                                                //考试时间结束,直接交卷
                                                if (timeView != null) {
                                                    timeView.setText("考试时间结束!");
                                                }
                                                submitExam(2, false);
                                            } else {
                                                //开始倒计时
                                                remainingMinutes = re / 60;
                                                remainingSeconds = re % 60;
                                                startTimer();
                                            }


                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_subceshiqusetion;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The QuestionbankPresenter is kept in a field because uploadAnswers calls getSubMitAns on
        // it directly.
        MultiplePresenter basePresenter =
                new MultiplePresenter(this);
        presenter = new QuestionbankPresenter();
        basePresenter.addPresenter(presenter);
        return basePresenter;
    }

    @Override
    public void initData() {
    }

    /**
     * Flag 1 is a user request and opens a confirmation dialog. Any other flag, such as 2 from the
     * timer, opens the time-up notice, whose button uploads at once. indx only chooses the wording
     * when no question is unanswered.
     */
    public void submitExam(int flag, boolean indx) {
        // 答题总分
        double djscores = 0;
        // The score adds getScore, parsed as a double, for each question whose is_right is "1".
        // For example, correct answers worth "2", "2" and "1.5" give 5.5, which is passed on as
        // "5.5".
        for (int i = 0; i < questions.size(); i++) {
            if ("1".equals(questions.get(i).getUser_answer().getIs_right())) {
                djscores += Double.valueOf(questions.get(i).getScore());
            }
        }
        if (flag == 1) {
            // A question counts as unanswered when it has no user answer or its answer string is
            // empty.
            int unanswered = 0;
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getUser_answer() == null) {
                    unanswered++;
                } else {
                    if (questions.get(i).getUser_answer().getAnswer().equals("")) {
                        unanswered++;
                    }
                }
            }
            String atstr = "";

            if (unanswered == 0) {
                if (indx) {
                    atstr = "太棒了，你已答完所有题目，是否交卷？";
                } else {
                    atstr = "交卷将结束此次考试，是否交卷？";
                }

            } else {
                atstr = "您还有" + unanswered + "题未作答，交卷将结束此次考试，是否交卷?";
            }

            showSubmitDialog("" + djscores, atstr);

        } else {
            showTipDialog("答题时间已到，系统自动交卷！", 2, "" + djscores);
        }

    }

    /**
     * Confirming leaves the exam without uploading. It clears the isAddMock flag and App.qIndfos,
     * which also empties questions, and finishes the activity.
     */
    public void showExitDialog() {
        try {
            // 中间弹窗
            AlertDialog alert = new AlertDialog.Builder(this, R.style.MyDialog).create();
            alert.show();
            WindowManager.LayoutParams params = alert.getWindow().getAttributes();

            // The dialog window is stretched to full width, and its height fits the custom layout.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alert.getWindow().setAttributes(params);

            Window window = alert.getWindow();
            window.setContentView(R.layout.layout_center_pop);
            window.setGravity(Gravity.CENTER);

            TextView textd = alert.findViewById(R.id.centerview);
            TextView cancelView = alert.findViewById(R.id.cancelbtn);
            TextView okView = alert.findViewById(R.id.okbtn);
            textd.setText("是否退出此次考试？");
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored, so finish and the clears run only once.
                    if (CommonUtil.isFastClick()) {
                        return; // 防止重复点击
                    }
                    SPUtils.put(mContext, ConfigUtils.isAddMock, false);
                    App.qIndfos.clear();
                    finish();
                    alert.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 1 is the one-time notice for mode "1". Its button stores EXAMIDTRUE=false so that
     * setupQuestionPager does not show it again. Any other flag fetches network time and uploads
     * with reDsjfen.
     */
    public void showTipDialog(String tip, int flag, String reDsjfen) {
        try {
            // 中间弹窗
            AlertDialog alert = new AlertDialog.Builder(this, R.style.MyDialog).create();
            alert.show();
            WindowManager.LayoutParams params = alert.getWindow().getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alert.getWindow().setAttributes(params);

            Window window = alert.getWindow();
            window.setContentView(R.layout.layout_comsingle_pop);
            window.setGravity(Gravity.CENTER);

            TextView okView = alert.findViewById(R.id.mclick);

            TextView textd = alert.findViewById(R.id.text);
            textd.setText(tip);
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastClick()) {
                        return; // 防止重复点击
                    }
                    if (flag == 1) {
                        SPUtils.put(mContext, "EXAMIDTRUE", false);
                    } else {
                        Observable.create(new ObservableOnSubscribe<Date>() {
                            @Override
                            public void subscribe(ObservableEmitter<Date> e) throws Exception {
                                e.onNext(CommonUtil.getNetTime());
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Date>() {
                                    @Override public void accept(Date date) throws Exception {

                                        uploadAnswers(reDsjfen, date);

                                    }
                                });
                    }
                    // The dialog closes right after the upload starts. It does not wait for the
                    // result, which arrives in onQuestionbankSuccess.
                    alert.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one page per question. A question with a non-empty option list uses
     * QuestionTestNewFragment, and one without options uses QuestionMainTestNewFragment. Every
     * page gets the question, the exam id, the total count and its own index. With a null or empty
     * list, no pages or observer are created.
     */
    public void setupQuestionPager() {
        List<BaseViewPagerAdapter.PagerInfo> pageItems = new ArrayList<>();
        // questions and App.qIndfos are the same list object, so clearing App.qIndfos on
        // exit also empties questions.
        questions = App.qIndfos;
        if (questions != null && questions.size() > 0) {

            for (int i = 0; i < questions.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", questions.get(i));
                bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                bundle.putString("total", "" + questions.size());
                bundle.putInt("indexP", i);
                bundle.putInt("flag", 0);
                if (questions.get(i).getOption() != null && questions.get(i).getOption().size() > 0) {
                    pageItems.add(new BaseViewPagerAdapter.PagerInfo("真题", QuestionTestNewFragment.class, bundle));

                } else {
                    pageItems.add(new BaseViewPagerAdapter.PagerInfo("填空题", QuestionMainTestNewFragment.class, bundle));

                }
            }
            pagerAdapter = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), pageItems);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            // This listener only tracks currentIndex. The listener added in initView also updates
            // the position and type labels.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override public void onPageSelected(int position) {
                    currentIndex = position;
                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            });

            // The header starts at the first question. currentIndex is 0 on the first call, so the
            // labels match the page shown.
            questionTypeView.setText("" + questions.get(0).getQuestion_type());
            positionView.setText("1/" + questions.size());
            // This observer is tied to the activity lifecycle and repeats the logic of handler
            // message 1. The posted value is the index just answered, and after the last index the
            // submit prompt appears instead.
            LiveEventBus.get(LiveDataConfiguration.nextquestion, Integer.class).observe(this, new Observer<Integer>() {
                @Override public void onChanged(@Nullable Integer integer) {
                    ///考试的逻辑
                    if (integer < questions.size() - 1) {
                        viewPager.setCurrentItem(integer + 1);
                    } else {
                        // 用户已经答完题,提示交卷结束
                        submitExam(1, true);
                    }
                }
            });
        }
        // The notice appears only in mode "1", and only while the EXAMIDTRUE preference is true.
        // The default is true when the preference is unset.
        if (getIntent().getExtras().getString("typeData").equals("1")) {
            if ((Boolean) SPUtils.get(mContext, "EXAMIDTRUE", true)) {
                showTipDialog("为确保数据真实可靠，仅对考生第一次作答成绩进行排名分析，请务必认真对待！", 1, "");
            }
        }


    }

    /**
     * Opens a bottom sheet with a grid of all questions, along with a submit button and, in timed
     * modes, a clock.
     */
    public void showQuestListDialog() {
        try {
            // 底部题目列表弹窗
            final AlertDialog alert = new AlertDialog.Builder(this, R.style.MyDialog).create();
            alert.show();
            WindowManager.LayoutParams params = alert.getWindow().getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer division happens first. For example, a 2400 px screen gives 2400/5=480, then
            // 480*3=1440, plus 100, which is 1540 px.
            params.height = CommonUtil.getScreenHeight(mContext) / 5 * 3 + 100;
            alert.getWindow().setAttributes(params);

            Window window = alert.getWindow();
            window.setContentView(R.layout.layout_questlist_pop);
            window.setGravity(Gravity.BOTTOM);

            GridView gridView = alert.findViewById(R.id.gridView1);

            // 点击空白区域隐藏弹出层
            alert.setCanceledOnTouchOutside(true);
            RelativeLayout allLayout = alert.findViewById(R.id.allview);

            LinearLayout linLayout = alert.findViewById(R.id.linview);
            RelativeLayout daLayout = alert.findViewById(R.id.relda);
            RelativeLayout jjRelLayout = alert.findViewById(R.id.reljj);
            LinearLayout submitLayout = alert.findViewById(R.id.tijiao); //提交交卷
            // The dialog's clock is stored in the field, so each tick updates it alongside the
            // header clock. The field keeps this view even after the dialog closes.
            timerDialogView = alert.findViewById(R.id.timerstrs); //倒计时
            TextView postion = alert.findViewById(R.id.cuspos);
            ImageView iv = alert.findViewById(R.id.tijiaoimg);
            TextView dd = alert.findViewById(R.id.jiaojuans);
            // Mode "1" has no countdown, so the dialog hides its clock there.
            if (getIntent().getExtras().getString("typeData").equals("1")) {

                iv.setImageResource(R.drawable.gufenjj);
                dd.setTextColor(mContext.getResources().getColor(R.color.black_gray));
                linLayout.setBackgroundResource(R.drawable.shape_round_top);
                timerDialogView.setVisibility(View.GONE);

            } else {

                iv.setImageResource(R.drawable.gufenjh);
                dd.setTextColor(mContext.getResources().getColor(R.color.gray_light_new));
                linLayout.setBackgroundResource(R.drawable.shape_round_top);
                timerDialogView.setVisibility(View.VISIBLE);

            }
            daLayout.setVisibility(View.GONE);
            jjRelLayout.setVisibility(View.VISIBLE);

            // The clock is seeded with the header text, so it does not stay blank until the next
            // tick.
            timerDialogView.setText(timeView.getText().toString());

            // Giving the panel a click listener makes it clickable, so taps on it are consumed by
            // the panel itself.
            linLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam(1, false);
                }
            });

            postion.setText(positionView.getText().toString());
            QuestListAdapter questListAdapter = new QuestListAdapter(mContext, questions, timerHandler, 1);
            gridView.setAdapter(questListAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label is updated first. The page jump is then sent as message 2, so the
                    // handler moves the pager on the main thread.
                    postion.setText(questions.get(position).getNumber());
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = position;
                    timerHandler.sendMessage(message);
                    alert.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calling this again is harmless. A timer and task are created only when absent, and
     * scheduling happens only with a new task, so repeated calls never add a second tick stream.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(); //定时器
        }

        if (timerTask == null) {
            // TimerTask.run executes on the Timer's background thread. It therefore only posts
            // message 0, and the handler does the view work on the main thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 通知刷新倒计时
                    Message message = new Message();
                    message.what = 0;
                    timerHandler.sendMessage(message);
                }
            };

            // 每隔一秒执行一次
            timer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * Both fields are set to null because a cancelled Timer cannot be scheduled again, and
     * startTimer creates new ones only when the fields are null. Resetting to 180:00 means callers
     * must set the remaining time after calling this, not before.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingMinutes = 180;
        remainingSeconds = 0;
    }


    /**
     * Only a response whose JSON "name" is "submitans" is handled. It clears the isAddMock flag
     * and leaves the exam.
     */
    @Override
    public void onQuestionbankSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("submitans".equals(json.optString("name"))) {
                SPUtils.put(mContext, ConfigUtils.isAddMock, false);
                boolean hasBlank = false;
                // If any question has no options, "flag" is set to 1 for the statistics screen.
                // Otherwise it is 0.
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getOption() == null || questions.get(i).getOption().size() == 0) {
                        hasBlank = true;
                    }
                }
                // When typeData is "0", the activity just finishes without opening the statistics
                // screen.
                if (!getIntent().getExtras().getString("typeData").equals("0")) {
                    Intent intent = new Intent(mContext, StatisticalFractionActivity.class);
                    intent.putExtra("title", getIntent().getExtras().getString("title"));
                    intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
                    intent.putExtra("sid", getIntent().getExtras().getString("sid"));
                    if (hasBlank) {
                        //有填空题
                        intent.putExtra("flag", 1);
                    } else {
                        intent.putExtra("flag", 0);
                    }
                    startActivity(intent);
                }

                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The confirm button fetches network time on an io thread, then uploads on the main thread
     * with the score text. Cancel only closes the dialog.
     */
    public void showSubmitDialog(String score, String tip) {
        try {
            // 中间弹窗
            AlertDialog alert = new AlertDialog.Builder(this, R.style.MyDialog).create();
            alert.show();
            WindowManager.LayoutParams params = alert.getWindow().getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alert.getWindow().setAttributes(params);

            Window window = alert.getWindow();
            window.setContentView(R.layout.layout_center_pop);
            window.setGravity(Gravity.CENTER);

            TextView textd = alert.findViewById(R.id.centerview);
            TextView cancelView = alert.findViewById(R.id.cancelbtn);
            TextView okView = alert.findViewById(R.id.okbtn);
            textd.setText(tip);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastClick()) {
                        return; // 防止重复点击
                    }
                    Observable.create(new ObservableOnSubscribe<Date>() {
                        @Override
                        public void subscribe(ObservableEmitter<Date> e) throws Exception {
                            e.onNext(CommonUtil.getNetTime());
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Date>() {
                                @Override public void accept(Date date) throws Exception {
                                    uploadAnswers(score, date);
                                }
                            });
                    alert.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传答案
     */
    public void uploadAnswers(String dsjsfen, Date date) {
        String endDate = dateFormat.format(date).toString();
        List<AnswerBean> answerBeans = new ArrayList<>();
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"));
        try {
            // date_start comes from "startData", in epoch seconds times 1000 for longToString. A
            // "0" or empty value, or a parse failure, falls back to the "date_start" extra.
            String start = getIntent().getExtras().getString("startData");
            if ("0".equals(start) || "".equals(start)) {
                params.put("date_start", "" + getIntent().getExtras().getString("date_start"));
            } else {
                String date_start = CommonUtil.longToString(Long.parseLong(getIntent().getExtras().getString("startData", "0")) * 1000, "yyyy-MM-dd HH:mm:ss");
                params.put("date_start", date_start);
            }
        } catch (Exception e) {
            params.put("date_start", "" + getIntent().getExtras().getString("date_start"));
        }

        params.put("date_end", endDate.toString());

        // Only questions that have options and a non-empty answer are sent. Fill-in questions and
        // skipped questions are left out of the JSON "answer" list.
        for (int i = 0; i < questions.size(); i++) {
            if (!questions.get(i).getUser_answer().getAnswer().equals("")) {
                if (questions.get(i).getOption() != null && questions.get(i).getOption().size() > 0) {
                    AnswerBean beans = new AnswerBean();
                    beans.setAnswer(questions.get(i).getUser_answer().getAnswer());
                    beans.setIs_right(questions.get(i).getUser_answer().getIs_right() + "");
                    beans.setQuestion_id(questions.get(i).getQuestion_id() + "");
                    beans.setScore(questions.get(i).getScore());
                    answerBeans.add(beans);
                }
            }
        }
        params.put("answer", new Gson().toJson(answerBeans).toString());
        presenter.getSubMitAns(params);
    }

    @Override
    public void initView() {

        // isAddMock is set to true while the exam is open. Exiting through the dialog or a
        // successful submission sets it back to false.
        SPUtils.put(mContext, ConfigUtils.isAddMock, true);
        // 题目标记的学习法律类型
        questionTypeView = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);
        questionTypeView.setVisibility(View.VISIBLE);
        jjLayout = findViewById(R.id.linejj);
        jhImageView = findViewById(R.id.gufenjh);
        jjTextView = findViewById(R.id.tv_jj);
        timeView = findViewById(R.id.timestr);
        positionView = findViewById(R.id.cusposition);
        listLayout = findViewById(R.id.linlb);
        backView = findViewById(R.id.backview);
        titleView = (TextView) findViewById(R.id.title);

        titleView.setText(getIntent().getExtras().getString("title"));
        //题目预览区域
        viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });


        // This icon submits only in timed modes. The jjLayout below submits in every mode.
        jhImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIntent().getExtras().getString("typeData").equals("1")) {
                    submitExam(1, false);
                }
            }
        });
        jjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitExam(1, false);
            }
        });

        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showQuestListDialog();

            }
        });
        // When the pager reports 1, a toast says this is already the last question. The value 0
        // does nothing.
        viewPager.setListener(new OptimizationSlipIml() {
            @Override public void onclickIntBack(int index) {
                if (index == 0) {
                } else if (index == 1) {
                    ToastUtil.toastShortMessage("已为最后一题");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                currentIndex = position;
                // The position label is 1-based, so page 0 shows "1/N". The type label is set only
                // when the index is within the list.
                positionView.setText(currentIndex + 1 + "/" + questions.size());

                if (questions != null && questions.size() > currentIndex) {
                    questionTypeView.setText("" + questions.get(currentIndex).getQuestion_type());
                }

            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        jhImageView.setImageResource(R.drawable.gufenjj);
        jjTextView.setTextColor(mContext.getResources().getColor(R.color.black_gray));
        // Mode "1" is untimed, so the header clock is hidden there.
        if (getIntent().getExtras().getString("typeData").equals("1")) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
        }
        // This runs last because it writes to the labels and pager found above.
        setupQuestionPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends the tick messages that would otherwise keep updating this
        // screen's views. The browser cache clear ignores any exception.
        stopTimer();
        try {
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否是手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed, so the activity never closes directly from it. Other keys get
        // the default handling.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, timed modes stop any running timer and re-send message 3.
        // This recomputes the remaining time from the timestamps. The order matters: stopTimer
        // resets the counters and timer fields before message 3 sets new values and starts a fresh
        // timer.
        if (!getIntent().getExtras().getString("typeData").equals("1")) {
            stopTimer();
            timerHandler.sendEmptyMessage(3);
        }
    }

}
