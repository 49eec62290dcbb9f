/*
 * Previews an exam paper before answering. It shows a done/total count taken from the intent,
 * requests the full question list for the year and sid extras, and renders the response in a
 * RecyclerView under a title-and-score header. onQuestionbankSuccess also flattens the response
 * into per-section answer-sheet beans, which the answer-sheet button passes to a popup. The enter
 * button opens QuestionAnswerMainActivity. The request goes through QuestionbankPresenter,
 * registered inside a MultiplePresenter, and the result comes back through the QuestionbankView
 * callback.
 */
package com.telnenix.legal.activity.english.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.TestPaperPreviewAdapter;
import com.telnenix.legal.activity.english.pop.PopAnswerSheet;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.EnglishQuestionInfoBean;
import com.telnenix.legal.bean.EnglishQuestionSheetBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestPaperPreviewActivity extends BaseMvpActivity<MultiplePresenter> implements View.OnClickListener,
        QuestionbankContract.QuestionbankView<String> {
    private ImageView iv_back;
    private TextView tv_question_sheet;
    private TextView tv_answer_sheet_title;
    private TextView tv_answer_sheet_score;

    private AppCompatButton btn_enter;
    private RecyclerView recyclerView;
    /**
     * Kept as a separate field so getQuestionListData can call it directly; it is set in
     * createPresenter.
     */
    private QuestionbankPresenter mQuestionbankPresenter;
    /**
     * Answer-sheet data, rebuilt on every successful response; it is null until a response has
     * been parsed.
     */
    private List<EnglishQuestionSheetBean> englishQuestionSheetBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_paper_preview;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        multiplePresenter.addPresenter(mQuestionbankPresenter);
        return multiplePresenter;
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_question_sheet = findViewById(R.id.tv_question_sheet);
        btn_enter = findViewById(R.id.btn_enter);
        iv_back.setOnClickListener(this);
        tv_question_sheet.setOnClickListener(this);
        btn_enter.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // Both extras default to empty strings, so missing counts display as a bare slash; for
        // example, done 3 and total 20 display as 3/20.
        tv_question_sheet.setText(getIntent().getExtras().getString("done", "") + "/" + getIntent().getExtras().getString("total", ""));
        getQuestionListData();
    }

    public void getQuestionListData() {
        HttpParams params = new HttpParams();
        // Appending "" means a missing year is sent as the text "null" rather than as a null
        // parameter. The type is fixed to all.
        params.put("year", getIntent().getExtras().getString("year") + "", new boolean[0]);
        params.put("type", "all", new boolean[0]);
        params.put("sid", getIntent().getExtras().getString("sid"), new boolean[0]);
        mQuestionbankPresenter.getQuestionData(params);
    }


    @Override
    public void onError(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Opens the answering screen without passing any extras.
                startActivity(new Intent(this, QuestionAnswerMainActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question_sheet:
                // Passes true and the parsed sheet list. If no response has been parsed yet, the
                // list passed is still null.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new PopAnswerSheet(this, true, englishQuestionSheetBeanList)).show();
                break;
        }
    }

    @Override
    public void onQuestionbankSuccess(String msg) {
        // The payload is a JSON string stored under the value key, so it is parsed twice: org.json
        // extracts value, then Gson maps it onto EnglishQuestionInfoBean. Any exception thrown
        // while parsing or reading a missing field lands in the catch block.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            EnglishQuestionInfoBean englishQuestionInfoBean = new Gson().fromJson(jsonObject.optString("value"), EnglishQuestionInfoBean.class);
            TestPaperPreviewAdapter testPaperPreviewAdapter = new TestPaperPreviewAdapter(englishQuestionInfoBean.getData().getList());
            // The header is inflated without a parent and attached through the adapter, so it
            // scrolls with the list. For example, 50 questions worth 100 points display as 总题数：50
            // 总分：100分.
            View header = LayoutInflater.from(TestPaperPreviewActivity.this).inflate(R.layout.header_pop_answer_sheet, null);
            tv_answer_sheet_title = header.findViewById(R.id.tv_answer_sheet_title);
            tv_answer_sheet_score = header.findViewById(R.id.tv_answer_sheet_score);

            tv_answer_sheet_title.setText(englishQuestionInfoBean.getData().getBasic().getTitle());
            tv_answer_sheet_score.setText("总题数：" + englishQuestionInfoBean.getData().getBasic().getQuestion_total() + "      总分：" + englishQuestionInfoBean.getData().getBasic().getGrade_total() + "分");

            testPaperPreviewAdapter.setHeaderView(header);
            recyclerView.setAdapter(testPaperPreviewAdapter);
            List<EnglishQuestionInfoBean.DataDTO.ListDTO> listDTOS = englishQuestionInfoBean.getData().getList();
            englishQuestionSheetBeanList = new ArrayList<>();

            // Each section becomes one sheet bean that keeps its title and total, and its inner
            // question groups are merged into one flat list. For example, a section with groups of
            // 3 and 2 questions yields a bean listing 5 questions.
            for (int i = 0; i < listDTOS.size(); i++) {
                EnglishQuestionInfoBean.DataDTO.ListDTO listDTO = listDTOS.get(i);
                EnglishQuestionSheetBean englishQuestionSheetBean = new EnglishQuestionSheetBean();
                englishQuestionSheetBean.setTitle(listDTO.getTitle());
                englishQuestionSheetBean.setTotal(listDTO.getTotal());
                List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> questionList = new ArrayList<>();
                for (int j = 0; j < listDTO.getQuestion().size(); j++) {
                    EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO questionDTO = listDTO.getQuestion().get(j);
                    questionList.addAll(questionDTO.getList());
                }
                englishQuestionSheetBean.setList(questionList);
                englishQuestionSheetBeanList.add(englishQuestionSheetBean);
            }

        } catch (Exception e) {
            // After logging the stack trace, shows a short toast saying the data failed to load.
            e.printStackTrace();
            Toast.makeText(TestPaperPreviewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
