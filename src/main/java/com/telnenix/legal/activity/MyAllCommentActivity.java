/*
 * Shows a user's comment statistics and links to that user's comment lists. initView reads
 * target_user_id from the launching intent, and getCommnumData (called from initData) sends it to
 * UserActionPresenter.getCommentNum. The reply comes back as a JSON string in onUserActionSuccess,
 * which fills the two count views. The count request depends on target_user_id having been set in
 * initView beforehand.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class MyAllCommentActivity extends BaseMvpActivity<UserActionPresenter> implements UserActionContract.UserActionView<String> {

    public UserActionPresenter mUserActionPresenter;
    public ImageView backview;

    public TextView circlenum;

    public TextView questionnum;

    public TextView title;

    /**
     * Taken from the intent extra "target_user_id" and passed on both to the count request and to
     * every CommentListActivity launch.
     */
    public String target_user_id;

    public TextView tikupinglun;

    public TextView jingyanpinglun;

    public TextView tiezipinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this,mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_all_comment;
    }

    @Override
    protected UserActionPresenter createPresenter() {
        mUserActionPresenter = new UserActionPresenter();
        return mUserActionPresenter;
    }

    @Override
    public void initData() {
        getCommnumData();
    }

    @Override
    public void initView() {

        backview = (ImageView) findViewById(R.id.backview);
        circlenum = (TextView) findViewById(R.id.circlenum);
        questionnum = (TextView) findViewById(R.id.questionnum);
        title = (TextView) findViewById(R.id.title);
        tikupinglun = (TextView) findViewById(R.id.tikupinglun);
        jingyanpinglun = (TextView) findViewById(R.id.jingyanpinglun);
        tiezipinglun = (TextView) findViewById(R.id.tiezipinglun);

        // getExtras() returns null when the intent carries no extras, so a launch without extras
        // throws here.
        target_user_id = getIntent().getExtras().getString("target_user_id");

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both working links open CommentListActivity for the same user with flag 5, differing
        // only in module_type ("1" here, "12" below).
        tikupinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyAllCommentActivity.this,CommentListActivity.class);
                intent.putExtra("target_user_id",""+target_user_id);
                intent.putExtra("module_type","1");
                intent.putExtra("flag",5);
                startActivity(intent);
            }
        });

        jingyanpinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tiezipinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyAllCommentActivity.this,CommentListActivity.class);
                intent.putExtra("target_user_id",""+target_user_id);
                intent.putExtra("module_type","12");
                intent.putExtra("flag",5);
                startActivity(intent);
            }
        });

    }
    /**
     * If target_user_id is still null, the concatenation sends the text "null" as the parameter.
     */
    public void getCommnumData() {

        HttpParams mParams = new HttpParams();
        mParams.put("target_user_id", target_user_id+"");

        mUserActionPresenter.getCommentNum(mParams);

    }
    @Override
    public void onUserActionSuccess(String bean) {

        try {
            // The reply is handled only when its "name" is "userCommentStat". Its "value" is then
            // read as a JSON array of strings.
            JSONObject jsonObject = new JSONObject(bean);
            if("userCommentStat".equals(jsonObject.optString("name"))){
                String dataString=new JSONObject(bean).optString("value");
                Gson gson = new Gson();
                List<String> numlist = gson.fromJson(dataString, new TypeToken< List<String>>(){}.getType());
                // Exactly two items are required: for ["3","7"], questionnum shows 3 and circlenum
                // shows 7. Any other count leaves both views unchanged.
                if(null!=numlist&&numlist.size()==2){

                    questionnum.setText(numlist.get(0));
                    circlenum.setText(numlist.get(1));

                }
            }

        }catch (Exception e){

            // Malformed JSON, or a value Gson cannot parse as a list, is logged here and otherwise
            // ignored.
            e.printStackTrace();

        }
    }

    @Override
    public void onError(String errorMsg) {
        // Shows the presenter's error text; the count views keep whatever they showed before.
        ToastUtil.toastShortMessage(errorMsg);
    }
}
