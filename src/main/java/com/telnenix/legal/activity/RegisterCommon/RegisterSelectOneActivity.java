/*
 * Loads a list of areas through UserPresenter and lets the user pick one to open
 * RegisterSelectTwoActivity. When the "type" extra is "1", a dialog that cannot be dismissed first
 * asks for one of two options, and the load starts only after a choice; otherwise it starts at
 * once. The presenter reports back through onSuccess, which refills the shared data list the
 * adapter shows. When the next screen returns an intent, the chosen option text is added to it as
 * "seleteEd" and the intent becomes this screen's result.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RegisterBean.RegisterDataBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectOneActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<RegisterDataBean> {

    public ListView mRegister_comList;
    public CommAdapter<RegisterDataBean.DataBean> mCommAdapter;
    private ImageView backview;
    /**
     * Backs the adapter; onSuccess clears and refills this same list instead of replacing it, so
     * the adapter sees the new content.
     */
    private List<RegisterDataBean.DataBean> data = new ArrayList<>();
    public RelativeLayout rel_seach;
    public EditText edit_seach;

    private String type;

    /**
     * Assigned in createPresenter; initView and the dialog both call it, so it has to be set
     * before either runs.
     */
    private UserPresenter mPresenter;

    /**
     * Holds the text of the option picked in the dialog; it stays empty when type is not "1", so
     * the result then carries an empty "seleteEd".
     */
    private String seleteEd="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getExtras().getString("title"));
        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_seach = (EditText) findViewById(R.id.edit_seach);
        // Read before initRv because the click handler compares it; as with the title, the intent
        // must carry extras.
        type = getIntent().getExtras().getString("type");
        initRv();
        //先获取本科还是专科
        if (type.equals("1")) {
            seleteDialog();
        } else {
            mPresenter.getAreaListData();
        }

        rel_seach = (RelativeLayout) findViewById(R.id.rel_seach);
        rel_seach.setVisibility(View.GONE);
    }

    private void initRv() {
        mCommAdapter = new CommAdapter<RegisterDataBean.DataBean>(data, mContext, R.layout.layout_register_item) {

            @Override
            protected void convert(ViewHolder holder, RegisterDataBean.DataBean getdata, int position) {
                holder.setText(R.id.tv_register_select, getdata.getTitle());
            }
        };
        mRegister_comList.setAdapter(mCommAdapter);
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RegisterSelectOneActivity.this, RegisterSelectTwoActivity.class);
                intent.putExtra("province_id", data.get(position).getArea_id());
                intent.putExtra("title", data.get(position).getTitle());
                // The "seleteEd" sent forward is "1" or "2" depending only on type, whereas
                // onActivityResult returns the dialog text under the same key.
                if (type.equals("1")) {
                    intent.putExtra("seleteEd", "1");
                } else {
                    intent.putExtra("seleteEd", "2");
                }
                intent.putExtra("keyword", "");
                intent.putExtra("istrue", true);
                // Type "1" uses request code 1 and any other type code 2; onActivityResult handles
                // both the same way.
                if (type.equals("1")) {
                    startActivityForResult(intent, 1);
                } else {
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Labels for the two-option dialog, filled each time seleteDialog runs.
     */
    private String[] edtext = new String[2];

    private void seleteDialog() {
        edtext[0] = "本科";
        edtext[1] = "专科";

        // Touching outside and pressing back are both disabled, so the list stays empty until one
        // option is picked.
        new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCenterList("", edtext, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // Stores the label text rather than the position, and each pick starts a fresh
                // load.
                seleteEd = text;
                mPresenter.getAreaListData();
            }
        }).show();
    }

    @Override
    protected UserPresenter createPresenter() {
        // Kept in a field as well as returned so this class can call presenter methods directly.
        mPresenter = new UserPresenter();
        return mPresenter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the next screen closed without a result, and this screen stays open.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Adds the dialog choice to the child's intent so the caller receives the child's
                // selection and seleteEd in one result.
                data.putExtra("seleteEd", seleteEd);
                setResult(RESULT_OK, data);
                finish();
                break;
            case 2:
                data.putExtra("seleteEd", seleteEd);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(RegisterDataBean data) {
        // Clearing first keeps repeated loads from duplicating rows.
        this.data.clear();
        this.data.addAll(data.getData());
        mCommAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(String msg) {
        // Failures only show a toast; the list keeps its previous content.
        ToastUtil.toastShortMessage(msg);
    }

    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }
}
