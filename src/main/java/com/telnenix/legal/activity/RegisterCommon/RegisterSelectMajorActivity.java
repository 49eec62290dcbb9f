/*
 * Lets the user pick a major from a server-loaded list, drilling through nested levels until a
 * leaf is chosen and returned to the caller. initView reads type, selectedType and major_id from
 * the launching intent and builds the list adapter. It then either asks for a degree level through
 * a popup or loads the list at once through the presenter, and onSuccess refills the list. Tapping
 * an entry with children opens another instance of this activity for that major. Each instance
 * forwards a child's result and finishes, so the whole chain closes once a leaf is picked.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.RegisterUserInfoActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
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

public class RegisterSelectMajorActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<MajorBean> {

    public ListView mRegister_comList;
    public RelativeLayout rel_seach;
    public EditText edit_seach;
    /**
     * Backing list for the adapter; onSuccess refills it in place each time a response arrives.
     */
    private List<MajorBean.DataBean> dataMajor = new ArrayList<>();
    public CommAdapter<MajorBean.DataBean> mCommAdapter;
    private UserPresenter mPresenter;
    /**
     * Level code sent to the presenter ("1" to "4"), set from the intent or by the popup choice,
     * and forwarded to nested screens and to the final result.
     */
    private String selectedType;
    /**
     * Taken from the intent; "1" and "3" choose which pair of labels the popup offers and which
     * request code a nested screen is started with.
     */
    private String type;
    private ImageView backview;
    /**
     * Holds the two labels the popup shows; seleteDialog fills it from type.
     */
    private String[] edtext = new String[2];
    private String seleteEd = "";

    /**
     * Parent major whose children are listed; initView replaces this default with the intent's
     * value, and it is sent with every list request.
     */
    private String major_id = "0";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status-bar tint is applied only on KITKAT and later.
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
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);

        // getExtras() must be non-null here; the nested launch in initRv sets all three keys, and
        // an empty selectedType means the level is still unknown.
        type = getIntent().getExtras().getString("type");
        selectedType = getIntent().getExtras().getString("selectedType");
        major_id = getIntent().getExtras().getString("major_id");


        edit_seach = (EditText) findViewById(R.id.edit_seach);
        rel_seach = (RelativeLayout) findViewById(R.id.rel_seach);
        rel_seach.setVisibility(View.VISIBLE);

        // The adapter has to exist before any request is sent, because onSuccess notifies it.
        initRv();

        // An empty selectedType makes the user choose a level first; otherwise the children of
        // major_id are loaded right away with no search text.
        if (selectedType.equals("")) {
            seleteDialog();
        } else {
            mPresenter.getMajorListData(selectedType, major_id, "");
        }


        // The keyboard's search action hides the soft keyboard and reloads the same level and
        // parent, filtered by the trimmed text; other actions return false so default handling
        // goes on.
        edit_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    mPresenter.getMajorListData(selectedType, major_id, edit_seach.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds the two popup labels from type and maps the chosen label to a level code. For
     * example, type "3" offers 专硕 and 学硕, and picking 学硕 sets selectedType to "4" before loading
     * the list.
     */
    private void seleteDialog() {
        switch (type) {
            case "1":
                edtext[0] = "本科";
                edtext[1] = "专科";
                break;

            default:
                break;
            case "3":

                edtext[0] = "专硕";
                edtext[1] = "学硕";
                break;
        }

        // The popup can't be closed by touching outside it or by Back, so the user has to pick one
        // of the two labels to close it.
        new XPopup.Builder(RegisterSelectMajorActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCenterList("", edtext,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The chosen label is kept in seleteEd; the switch turns it into the level
                        // code and leaves selectedType unchanged for any other text.
                        seleteEd = text;
                        switch (text) {
                            case "专科":
                                selectedType = "2";
                                break;
                            case "本科":
                                selectedType = "1";
                                break;
                            case "专硕":
                                selectedType = "3";
                                break;
                            case "学硕":
                                selectedType = "4";
                                break;
                        }

                        mPresenter.getMajorListData(selectedType, major_id, "");
                    }
                }).show();
    }


    /**
     * Binds each entry's title into layout_register_item and wires taps: an entry whose have is
     * "1" opens a nested screen, and any other entry becomes the result.
     */
    private void initRv() {

        mCommAdapter = new CommAdapter<MajorBean.DataBean>(dataMajor, mContext, R.layout.layout_register_item) {
            @Override
            protected void convert(ViewHolder holder, MajorBean.DataBean data, int position) {
                holder.setText(R.id.tv_register_select, data.getTitle());
                ImageView imhgj = (ImageView) holder.getView(R.id.imhgj);
                // Nested instances are launched with istrue set, so their rows hide the imhgj
                // image; the top-level screen keeps it.
                if (getIntent().getBooleanExtra("istrue", false) == true) {
                    imhgj.setVisibility(View.GONE);
                }

            }
        };

        mRegister_comList.setAdapter(mCommAdapter);
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataMajor != null) {
                    // have "1" marks a major with children: a new instance of this activity lists
                    // them, carrying the current level and this entry's id as the new parent.
                    if (dataMajor.get(position).getHave().equals("1")) {
                        Intent intent = new Intent(RegisterSelectMajorActivity.this, RegisterSelectMajorActivity.class);
                        intent.putExtra("selectedType", "" + selectedType);
                        intent.putExtra("major_id", dataMajor.get(position).getMajor_id());
                        intent.putExtra("istrue", true);

                        // Request code 4 goes with type "1" and 5 with any other type;
                        // onActivityResult handles both the same way.
                        if (type.equals("1")) {
                            intent.putExtra("type", "1");
                            intent.putExtra("title", "本科专业");
                            startActivityForResult(intent, 4);
                        } else {
                            intent.putExtra("type", "3");
                            intent.putExtra("title", "考研专业");
                            startActivityForResult(intent, 5);
                        }

                    } else {
                        // A leaf returns its title, its major id under area_id, and the level code
                        // to the caller with RESULT_OK.
                        Intent intent = new Intent(RegisterSelectMajorActivity.this, RegisterUserInfoActivity.class);
                        intent.putExtra("title", dataMajor.get(position).getTitle());
                        intent.putExtra("area_id", dataMajor.get(position).getMajor_id());
                        intent.putExtra("selectedType", selectedType);
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initView and the popup call mPresenter, so this method has to have run before them.
     */
    @Override
    protected UserPresenter createPresenter() {
        mPresenter = new UserPresenter();
        return mPresenter;
    }


    /**
     * A null result, as when a nested screen is closed with its back arrow without setResult, is
     * ignored and this screen stays open. A result for code 4 or 5 is forwarded unchanged and this
     * screen closes too, which unwinds the chain one level at a time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (resultData == null) {
            return;
        }

        switch (requestCode) {
            case 4:
                setResult(Activity.RESULT_OK, resultData);

                finish();
                break;
            case 5:
                setResult(Activity.RESULT_OK, resultData);

                finish();
                break;
        }
    }

    /**
     * Replaces the shown entries with the response data, refilling the list object the adapter was
     * given in initRv and then redrawing.
     */
    @Override
    public void onSuccess(MajorBean response) {

        dataMajor.clear();
        dataMajor.addAll(response.getData());
        mCommAdapter.notifyDataSetChanged();

    }

    /**
     * Failures are only shown as a short toast, and the current list stays as it was.
     */
    @Override
    public void onError(String msg) {
        ToastUtil.toastShortMessage(msg);

    }
}
