/*
 * Shows a list of majors handed over in the launching intent, with no network request, and returns
 * the tapped one to the caller. initView sets the title from the intent, reads the serialized
 * dataList and the type, and binds each entry's title into a row. A tap puts the entry's title and
 * major id into a result intent with RESULT_OK and finishes.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectMajorFourActivity extends BaseActivity {

    public ListView mRegister_comList;
    /**
     * initView replaces this list with the one passed under dataList, and the adapter is built
     * over that list.
     */
    private List<MajorBean.DataBean> dataMajor = new ArrayList<>();
    public CommAdapter<MajorBean.DataBean> mCommAdapter;
    public ImageView backview;
    /**
     * Compared only with "3", to choose the class named in the result intent.
     */
    private String type;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(
                    this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initData() {


    }


    @Override
    public void initView() {
        setTitle(getIntent().getExtras().getString("title"));

        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cast is unchecked, so the dataList extra has to hold a serialized List of
        // MajorBean.DataBean.
        dataMajor = (List<MajorBean.DataBean>) getIntent().getSerializableExtra("dataList");
        type = getIntent().getExtras().getString("type");

        mCommAdapter = new CommAdapter<MajorBean.DataBean>(dataMajor, mContext, R.layout.layout_register_item) {
            @Override
            protected void convert(ViewHolder holder, MajorBean.DataBean data, int position) {
                holder.setText(R.id.tv_register_select, data.getTitle());
                ImageView imhgj = (ImageView) holder.getView(R.id.imhgj);
                // Reads the is_true extra; when it is true, every row hides its imhgj image.
                if (getIntent().getBooleanExtra("is_true", false) == true) {
                    imhgj.setVisibility(View.GONE);
                }
            }
        };

        mRegister_comList.setAdapter(mCommAdapter);
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both branches finish with the same two extras, title and area_id. Only the class
                // named in the result intent differs: RegisterSelectMajorActivity for type "3" and
                // RegisterSelectMajorThreeActivity otherwise.
                if (type.equals("3")) {
                    Intent intent = new Intent(RegisterSelectMajorFourActivity.this, RegisterSelectMajorActivity.class);
                    intent.putExtra("title", dataMajor.get(position).getTitle());
                    intent.putExtra("area_id", dataMajor.get(position).getMajor_id());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    Intent intent = new Intent(RegisterSelectMajorFourActivity.this, RegisterSelectMajorThreeActivity.class);
                    intent.putExtra("title", dataMajor.get(position).getTitle());
                    intent.putExtra("area_id", dataMajor.get(position).getMajor_id());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
