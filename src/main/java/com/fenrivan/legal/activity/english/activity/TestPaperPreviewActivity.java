/*
 * Shows a read-only preview of one test paper and its answer sheet. initData writes the done/total
 * counts from the launching Intent into the sheet label, then loadPaperData asks the
 * QuestionPresenter for the full question list of the paper named by the year and sid extras.
 * onSuccess parses the reply and fills the RecyclerView through TestPaperPreviewAdapter, with a
 * header showing the title and totals. It also rebuilds answerSheetList, which a tap on the sheet
 * label hands to PopAnswerSheet. loadPaperData uses the presenter field that createPresenter
 * assigns, so createPresenter must have run first.
 */
package com.fenrivan.legal.activity.english.activity;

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
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.english.adapter.TestPaperPreviewAdapter;
import com.fenrivan.legal.activity.english.pop.PopAnswerSheet;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.bean.EnglishQuestionInfoBean;
import com.fenrivan.legal.bean.EnglishQuestionSheetBean;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.QuestionPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestPaperPreviewActivity extends BaseMvpActivity<BasePresenter2> implements View.OnClickListener, HttpCallback.QuestionView<String> {
    private ImageView ivBack;
    private TextView tvQuestionSheet;
    private AppCompatButton btnEnter;
    private QuestionPresenter presenter;
    private  RecyclerView recyclerView;
    private TextView titleView;
    private TextView scoreView;
    /**
     * Built in onSuccess with one entry per section. It stays null until the first successful
     * load, and it is the list the answer-sheet popup shows.
     */
    private List<EnglishQuestionSheetBean> answerSheetList;

    @Override
    public void initData() {
        // Each missing extra falls back to an empty string. Extras done "3" and total "20" show
        // 3/20, and with neither present the label shows only a slash.
        tvQuestionSheet.setText(getIntent().getExtras().getString("done","")+"/"+getIntent().getExtras().getString("total",""));
        loadPaperData();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        BasePresenter2 basePresenter2 = new BasePresenter2(this);
        // Kept in a field as well as registered with the composite presenter, because
        // loadPaperData calls it directly.
        presenter = new QuestionPresenter();
        basePresenter2.addPresenter(presenter);
        return basePresenter2;
    }

    public void loadPaperData() {
        HttpParams params = new HttpParams();
        // Appending "" turns an absent year into the text null instead of a null value. The type
        // is always all, so every question of the paper is requested.
        params.put("year",getIntent().getExtras().getString("year")+"",new boolean[0]);
        params.put("type","all" , new boolean[0]);
        params.put("sid",getIntent().getExtras().getString("sid") , new boolean[0]);

        presenter.loadQuestionList(params);
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);


            // The payload is a JSON string stored under the value key, so Gson decodes it a second
            // time into the bean. Any parse or null failure from here to the end of the loop lands
            // in the catch below.
            EnglishQuestionInfoBean englishQuestionInfoBean = new Gson().fromJson(jsonObject.optString("value"), EnglishQuestionInfoBean.class);
            TestPaperPreviewAdapter adapter = new TestPaperPreviewAdapter(englishQuestionInfoBean.getData().getList());
            // Inflated without a parent and attached as the adapter's header, so the title and
            // totals scroll with the list.
            View inflate = LayoutInflater.from(this).inflate(R.layout.header_pop_answer_sheet_law, null);
            titleView = inflate.findViewById(R.id.tv_answer_sheet_title);
            scoreView = inflate.findViewById(R.id.tv_answer_sheet_score); 
            titleView.setText(englishQuestionInfoBean.getData().getBasic().getTitle());
            // For 40 questions worth 100 points, the label shows total questions 40 and total
            // score 100 points.
            scoreView.setText("总题数："+englishQuestionInfoBean.getData().getBasic().getQuestion_total()+"      总分："+englishQuestionInfoBean.getData().getBasic().getGrade_total()+"分");
            adapter.setHeaderView(inflate);
            recyclerView.setAdapter(adapter);
            List<EnglishQuestionInfoBean.DataDTO.ListDTO> listDTOList = englishQuestionInfoBean.getData().getList();
            List<EnglishQuestionSheetBean> sheetList = new ArrayList<>();
            // Flattens each section for the answer sheet. A section whose two question groups hold
            // 3 and 2 items becomes one sheet entry with those 5 items, in order.
            for (int i = 0; i < listDTOList.size(); i++) {
                EnglishQuestionInfoBean.DataDTO.ListDTO listDTO = listDTOList.get(i);

                EnglishQuestionSheetBean englishQuestionSheetBean = new EnglishQuestionSheetBean();
                englishQuestionSheetBean.setTitle(listDTO.getTitle());
                englishQuestionSheetBean.setTotal(listDTO.getTotal());
                List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> listInDTOList = new ArrayList<>();
                for (int j = 0; j < listDTO.getQuestion().size(); j++) {
                    EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO questionDTO = listDTO.getQuestion().get(j);
                    listInDTOList.addAll(questionDTO.getList());
                }
                englishQuestionSheetBean.setList(listInDTOList);
                sheetList.add(englishQuestionSheetBean);

            }
            answerSheetList = sheetList;

        } catch (Exception e) {
            // Failures are logged and reported to the user; the answer sheet keeps its previous list.
            e.printStackTrace();
            Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void initView() {
        ivBack= findViewById(R.id.iv_back);
        tvQuestionSheet=findViewById(R.id.tv_question_sheet);
        btnEnter=findViewById(R.id.btn_enter);
        ivBack.setOnClickListener(this);
        tvQuestionSheet.setOnClickListener(this);
        btnEnter.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_enter:
                startActivity(new Intent(this, QuestionAnswerMainActivity.class));
                break;
            case R.id.tv_question_sheet:
                // The popup is built on each tap from the current answerSheetList, so it reflects
                // the latest successful load.
                new XPopup.Builder(this).f0(Boolean.FALSE).N(true).X(true)
                        .t(new PopAnswerSheet(this,true,answerSheetList)).M();
                break;
            default:
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_paper_preview_law;
    }
}
