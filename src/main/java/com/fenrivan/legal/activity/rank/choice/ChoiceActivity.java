/*
 * Lets the user pick one entry from a server-supplied list of regions, schools, colleges, majors
 * or directions, with the level set by the "type" extra and the parent id taken from the "id"
 * extra. initView reads the type and sets up the list, loadData sends the matching request through
 * the presenter, and onResponse fills the adapter from the "choiceData" reply. Picking a region
 * opens a second instance at type 2 to list its schools. Picking at types 2 to 5 returns the id
 * and name to the caller, and onActivityResult forwards the school chosen in the second instance
 * through the region level as well.
 */
package com.fenrivan.legal.activity.rank.choice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.rank.adapter.ChoiceAdapter;
import com.fenrivan.legal.activity.rank.bean.ChoiceBean;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.contract.ErrorCallback;
import com.fenrivan.legal.http.presenter.VolunteerPresenter;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import org.json.JSONObject;

public class ChoiceActivity extends BaseMvpActivity<VolunteerPresenter> implements ErrorCallback.ResponseListener<String> {

    /**
     * Selection level 1 to 5, read from the "type" extra; 0 when the extra is missing, in which
     * case loadData sends no request and tapping an item does nothing.
     */
    protected int type;
    protected RecyclerView recyclerView;
    protected HeaderFooterAdapter adapter;
    private ImageView backView;
    private VolunteerPresenter model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_law;
    }

    @Override
    public void loadData() {
        HttpParams params = new HttpParams();
        // Needs type already read by initView; while it is still 0 the default branch sends
        // nothing.
        switch (type) {
            case 1:
                request(ApiUrls.volunteerRegion, params);
                break;
            case 2:
                // The "" + prefix turns a missing "id" extra into the text "null" rather than a
                // null parameter; the same holds for the three cases below.
                params.put("region_id", "" + getIntent().getExtras().getString("id"));
                request(ApiUrls.volunteerSchool, params);
                break;
            case 3:
                params.put("school_id", "" + getIntent().getExtras().getString("id"));
                request(ApiUrls.volunteerCollege, params);
                break;
            case 4:
                params.put("college_id", "" + getIntent().getExtras().getString("id"));
                request(ApiUrls.volunteerMajor, params);
                break;
            case 5:
                params.put("major_id", "" + getIntent().getExtras().getString("id"));
                request(ApiUrls.volunteerDirection, params);
                break;
            default:
                break;
        }
    }

    @Override
    protected VolunteerPresenter createPresenter() {
        model = new VolunteerPresenter();
        return model;
    }

    /**
     * Uses the presenter built in createPresenter, so createPresenter must have run before any
     * request.
     */
    protected void request(String url, HttpParams params) {
        model.loadChoiceData(url, params);
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Replies are told apart by their "name" field; only "choiceData" is handled and any
            // other name is ignored.
            switch (jsonObject.optString("name")) {
                case "choiceData":
                    String value = jsonObject.optString("value");
                    Gson gson = new Gson();
                    ChoiceBean choiceBean = gson.fromJson(value, ChoiceBean.class);


                    // Clearing first makes each reply replace the list instead of appending to it.
                    adapter.clear();
                    adapter.addItems(choiceBean.getData());
                    // The binder is registered again on every reply; its listener reads type only
                    // when an item is tapped.
                    adapter.register(ChoiceBean.DataBean.class, new ChoiceAdapter(this, new ChoiceAdapter.OnChoiceListener() {
                        @Override
                        public void onChoiceSelected(String id, String name) {
                            switch (type) {
                                case 1://地区选到学校逻辑
                                    // Uses request code 1 so the school picked in the child screen
                                    // comes back through onActivityResult below.
                                    Intent intent = new Intent(ChoiceActivity.this, ChoiceActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("id", "" + id);
                                    startActivityForResult(intent, 1);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    // Levels 2 to 5 finish at once, handing the picked id and name
                                    // to whichever screen started this one.
                                    Intent intent2 = new Intent();
                                    intent2.putExtra("id", id);
                                    intent2.putExtra("name", name);
                                    setResult(RESULT_OK, intent2);
                                    finish();
                                    break;
                                default:
                                    break;
                            }

                        }
                    }));


                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        // A missing "type" extra gives 0.
        type = getIntent().getExtras().getInt("type", 0);

        recyclerView = findViewById(R.id.recycleid);
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this));
        adapter = new HeaderFooterAdapter();

        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the child screen without a pick delivers null data, so this screen stays open.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Forwards the child's pick unchanged, so a caller of the region level receives
                // the school id and name as if they had been chosen here.
                Intent intent2 = new Intent();
                intent2.putExtra("id", data.getStringExtra("id"));
                intent2.putExtra("name", data.getStringExtra("name"));
                setResult(RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String content) {
        // Error text from the request is shown as a long toast.
        ToastUtils.showLongToast(content);
    }
}
