/*
 * Displays one question from the fragment arguments and records the user's answer on that question
 * object. initView reads the question, total and page index, then fills the header, title, image,
 * option list and answer, restore and explanation texts. Questions of type "10" also get a
 * progress header and a button that opens their material in a popup. Option clicks set the "1"/"0"
 * type flags on the shared option beans, then write ownerAnswer and isRight onto the question. A
 * single-choice first pick, or a multi-answer submit, posts a "jump" event carrying pageIndex.
 */
package com.fenrivan.legal.activity.questionsheet.estimater.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.webdemo.com.supporfragment.event.EventDispatcher;

import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.fenrivan.legal.activity.questionsheet.estimater.adapter.SubCeshiAdapter;
import com.fenrivan.legal.base.BaseFragment;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.bean.QuestionBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.ImageLoader;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventThing;
import com.fenrivan.legal.view.popwondow.EnglishPopwindow;

import java.util.ArrayList;
import java.util.List;

public class SubjectQuestionCeFragment extends BaseFragment {
    /**
     * Set once in initView; both listeners later write ownerAnswer and isRight onto this bean and
     * toggle its option types in place.
     */
    private QuestionBean.DataBean question;
    private TextView catView;
    private String examId;
    private String total;
    /**
     * Only used as the payload of the "jump" events posted by the two listeners.
     */
    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subqc_item_law;
    }

    @Override
    protected void initView(ViewFinder viewFinder, View view) {
        // Missing arguments give null here, and a null question throws at the getType call below.
        question = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        examId = getArguments().getString("exam_id");
        total = getArguments().getString("total");
        pageIndex = getArguments().getInt("indexP");
        RelativeLayout engitem = viewFinder.findView(R.id.engitem);
        TextView questiontype = viewFinder.findView(R.id.questiontype);
        TextView currenttxt = viewFinder.findView(R.id.currenttxt);

        TextView content_ques = viewFinder.findView(R.id.questiondetails_tv_content_ques);
        TextView contents = viewFinder.findView(R.id.questiondetails_tv_contents);

        //播放材料
        RelativeLayout llPlay = viewFinder.findView(R.id.rl_play);
        ImageView ivPlayImage = viewFinder.findView(R.id.iv_play_image);
        ImageView ivPlay = viewFinder.findView(R.id.iv_play);
        ImageView showImgView = viewFinder.findView(R.id.show_imgView);
        //题干
        TextView childTitle = viewFinder.findView(R.id.questiondetails_tv_childTitle);
        //选项
        ListView lvChoice = viewFinder.findView(R.id.questiondetails_listView);
        //提交答案
        Button btnPushAnswer = viewFinder.findView(R.id.questiondetails_btn_pushAnswer);
        //自我评测
        LinearLayout layoutDiff = viewFinder.findView(R.id.questiondetails_layout_diff);
        TextView tvDiffHelp = viewFinder.findView(R.id.questiondetails_tv_statistics);
        //题注
        TextView titleGufen = viewFinder.findView(R.id.questiondetails_tv_title_gufen);
        catView = viewFinder.findView(R.id.cat);
        // The type must be non-null because equals is called on it directly.
        if (question.getType().equals("10")) {
            engitem.setVisibility(View.VISIBLE);
            catView.setVisibility(View.VISIBLE);
            try {
                Resources resource = getActivity().getResources();
                ColorStateList csl = resource.getColorStateList(R.color.font_gray);
                // Example: number "3" and total "20" give "3/20". The first span covers "3"
                // (length 1) at 20sp, and the second covers indexes 2 to 5, i.e. "20", in
                // font_gray. Any exception, such as a null number, is swallowed and leaves the
                // header unset.
                SpannableStringBuilder style = new SpannableStringBuilder((question.getNumber() + "/" + total));
                style.setSpan(new TextAppearanceSpan(null, 0, DateUtils.sp2px(getActivity(), 20), null, null), 0, question.getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), (question.getNumber() + "/").length(), (question.getNumber() + "/" + total).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                currenttxt.setText(style);
            } catch (Exception e) {
            }
            // Concatenates the small question type and the item text with no separator.
            questiontype.setText(question.getEnglish_item().getSmall_question_type() + question.getEnglish_item().getText());
            catView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnglishPopwindow englishPopwindow = new EnglishPopwindow(getActivity(), question.getEnglish_item().getMaterial());
                    // Shows the English item's material in a custom popup built with f0(false) and
                    // M() as they stand.
                    new XPopup.Builder(getActivity()).f0(false).asCustom(englishPopwindow).M();
                }
            });
        } else {
            catView.setVisibility(View.GONE);
            engitem.setVisibility(View.GONE);
        }
//        题干
        childTitle.setText(question.getNumber() + "." + question.getTitle());
//        题注
        titleGufen.setText(question.getQuestion_type() + "");
//      评论数
        Button commentNum = viewFinder.findView(R.id.questiondetails_btn_commentNum);
        commentNum.setVisibility(View.GONE);
//        自我评测情况
        layoutDiff.removeAllViews();
        TextView textView = new TextView(mContext);
        textView.setTextSize(12);
        textView.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        try {
            // A null title image makes toString throw, and the empty catch then just leaves no
            // image or click handler.
            if (question.getTitle_img().toString() != null && !question.getTitle_img().toString().equals("")) {
                ArrayList listpic = new ArrayList();
                listpic.add(question.getTitle_img().toString());
                com.bumptech.glide.Glide.with(mContext).load(question.getTitle_img().toString()).into(showImgView);
                showImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the title image in a single-image viewer, using the placeholder
                        // drawable and ImageLoader for loading.
                        new XPopup.Builder(mContext)
                                .asImageViewer(null, R.drawable.imgplacehodel_image_law, new ImageLoader())
                                .setSingleSrcView(showImgView, question.getTitle_img().toString())
                                .M();
                    }
                });
            }
        } catch (Exception e) {
        }
        //        设置选项
        List<QuestionBean.DataBean.OptionBean> optionBeans = question.getOption();
        SubCeshiAdapter adapter = new SubCeshiAdapter(mContext, optionBeans);
        lvChoice.setAdapter(adapter);
//        多选

        int count = question.getAnswer().length();
        if (count > 1) {
            btnPushAnswer.setVisibility(View.VISIBLE);
        } else {
            btnPushAnswer.setVisibility(View.GONE);
        }
        btnPushAnswer.setOnClickListener(new SubmitClickListener());
        // The answer length goes to the listener as optionCount, where it picks the multi or
        // single branch.
        lvChoice.setOnItemClickListener(new OptionClickListener(optionBeans, count, adapter));

        TextView Answer = viewFinder.findView(R.id.questiondetails_tv_Answer);
        // Commas are stripped for display, so "A,C" shows as "AC".
        Answer.setText(Html.fromHtml("<font  color='#38456D'>[正确答案]  </font>" + question.getAnswer().toString().trim().replace(",", "").trim()));
        // getRestore must be non-null here, since trim is called on it directly.
        if (question.getRestore().trim().equals("")) {
            viewFinder.findView(R.id.questiondetails_tv_content_ques).setVisibility(View.GONE);
        } else {
            content_ques.setVisibility(View.VISIBLE);
            content_ques.setText(Html.fromHtml("<font  color='#ef4d3f'>[考点还原]  </font>" + question.getRestore()));
        }
        if (!TextUtils.isEmpty(question.getExplain())) {
            contents.setVisibility(View.VISIBLE);
            contents.setText(Html.fromHtml("<font  color='#ef4d3f'>[答案解析]  </font>" + question.getExplain()));
        } else {
            contents.setVisibility(View.GONE);
        }
    }

    public class OptionClickListener implements AdapterView.OnItemClickListener {


        private List<QuestionBean.DataBean.OptionBean> options;
        private int optionCount;
        SubCeshiAdapter adapter;

        /**
         * optionCount is whatever the caller passes; initView passes the answer length, not the
         * number of options.
         */
        public OptionClickListener(List<QuestionBean.DataBean.OptionBean> options, int optionCount, SubCeshiAdapter adapter) {

            this.options = options;
            this.optionCount = optionCount;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (optionCount > 1) {
                // Flips this option between "1" and "0"; a null type counts as unselected and
                // becomes "1".
                options.get(position).setType(!"1".equals(options.get(position).getType()) ? "1" : "0");
                //拼接答案
                String Myanswer = "";
                // Rebuilds the answer from every selected option in list order. A comma follows
                // each selected key except one at the last index. With options A–D and A, C
                // picked, the result is "A,C,".
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getType() != null && options.get(i).getType().equals("1")) {
                        Myanswer += options.get(i).getKey().trim();
                        if (i < options.size() - 1) {
                            Myanswer += ",";
                        }
                    }
                }
                question.setOwnerAnswer(Myanswer);
                // Commas are removed from both sides before comparing, so "A,C," matches an answer
                // of "A,C". The keys must still appear in the same order as the option list. The
                // multi-answer path does not post a jump; that happens only on submit.
                if (question.getAnswer().replace(",", "").trim().toString().equals(Myanswer.replace(",", "").trim().toString())) {
                    question.setIsRight(1);

                } else {

                    question.setIsRight(0);
                }
            } else {
                //如果已选中，切换成其他选项
                int flag = 0;
                //只允许后一次选择的选项有效，清空钱一次选择的选项
                for (int i = 0; i < options.size(); i++) {
                    // Unlike the multi branch, this check calls equals on the type directly, so
                    // every option's type must be non-null here.
                    if (options.get(i).getType().equals("1")) {
                        flag++;
                    }
                }
                // When something is already picked, clicking it again clears the answer. Clicking
                // a different option moves the selection there. Neither case posts a jump event.
                if (flag > 0) {
                    //选中或取选
                    if (options.get(position).getType().equals("1")) {
                        options.get(position).setType("0");
                        question.setOwnerAnswer("");
                        question.setIsRight(0);
                    } else {
                        for (int i = 0; i < options.size(); i++) {
                            options.get(i).setType("0");
                        }
                        options.get(position).setType("1");
                        question.setOwnerAnswer(options.get(position).getKey());
                        // Single choice compares the key to the answer exactly, with no comma or
                        // space stripping.
                        if (options.get(position).getKey().equals(question.getAnswer())) {
                            question.setIsRight(1);
                        } else {
                            question.setIsRight(0);
                        }
                    }
                } else {
                    options.get(position).setType("1");
                    question.setOwnerAnswer(options.get(position).getKey());
                    if (options.get(position).getKey().equals(question.getAnswer())) {
                        question.setIsRight(1);
                    } else {
                        question.setIsRight(0);
                    }
                    // Only the first pick on an unanswered single-choice question advances, by
                    // posting "jump" with this page's index.
                    EventDispatcher.getInstance(getActivity()).post(new EventThing<>("jump", pageIndex));
                }
            }

            // Redraws the list so the adapter reflects the changed type flags.
            adapter.notifyDataSetChanged();
        }
    }


    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            List<QuestionBean.DataBean.OptionBean> options = question.getOption();
            // With no options the click does nothing: no answer is recorded and no event is
            // posted.
            if (options != null && options.size() > 0) {
                String Myanswer = "";
                int flag = 0;
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getType() != null && options.get(i).getType().equals("1")) {
                        Myanswer += options.get(i).getKey().trim();
                        if (i < options.size() - 1) {
                            Myanswer += ",";
                        }
                        flag++;
                    }
                }
                // Without any selected option only a toast appears, and the question's answer
                // fields stay unchanged.
                if (flag == 0) {
                    ToastUtils.showShortToast("请选择答案");
                    return;
                }
                question.setOwnerAnswer(Myanswer);
                // Uses the same comma-stripped, order-sensitive comparison as the multi-answer
                // click path.
                if (question.getAnswer().replace(",", "").trim().toString().equals(Myanswer.replace(",", "").trim().toString())) {
                    question.setIsRight(1);
                } else {

                    question.setIsRight(0);
                }
                // Posting the jump here is what advances a multi-answer question, since option
                // clicks alone never do.
                EventDispatcher.getInstance(getActivity()).post(new EventThing<>("jump", pageIndex));

            }
        }
    }

}
