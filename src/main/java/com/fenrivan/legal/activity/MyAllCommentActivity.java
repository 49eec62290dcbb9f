/*
 * Shows how many comments a user has written and opens that user's comment lists by module.
 * initView reads target_user_id from the launching intent and wires the back button and the list
 * buttons. loadData then sends the id to the FollowPresenter through loadCommentStats.
 * onStatsLoaded parses the JSON string it receives and fills the question and circle counters, and
 * onError shows the message as a toast.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.http.contract.CommentStatHolder;
import com.fenrivan.legal.http.presenter.FollowPresenter;
import com.fenrivan.legal.utils.StatusBarUtils;
import com.fenrivan.legal.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class MyAllCommentActivity extends BaseMvpActivity<FollowPresenter> implements CommentStatHolder.CommentStatCallback<String> {

    public ImageView backView;
    /**
     * Read from the intent extras in initView, then reused by the stats request and by both
     * comment-list intents.
     */
    public String targetUserId;
    public TextView circleNumView;

    public TextView titleView;

    public TextView experienceCommentView;

    public TextView questionCommentView;

    public TextView postCommentView;

    public TextView questionNumView;
    public FollowPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_all_comment_law;
    }

    @Override
    public void loadData() {
        loadCommentStats();
    }

    @Override
    protected FollowPresenter createPresenter() {
        // Kept in a field as well as returned, so loadCommentStats can call FollowPresenter
        // methods without a cast.
        presenter = new FollowPresenter();
        return presenter;
    }

    //加载评论统计数量
    public void loadCommentStats() {
        HttpParams httpParams = new HttpParams();
        // This depends on initView having set targetUserId first; if it is null, the string
        // concatenation sends the literal text "null".
        httpParams.put("target_user_id",""+targetUserId);
        presenter.loadUserCommentStat(httpParams);
    }

    @Override
    public void onStatsLoaded(String name) {
        try {
            // Example: {"name":"userCommentStat","value":"[\"3\",\"7\"]"} sets the question count
            // to 3 and the circle count to 7. Any other name is ignored, and bad JSON lands in the
            // catch.
            JSONObject jsonObject = new JSONObject(name);
            String name1 = jsonObject.optString("name");
            if ("userCommentStat".equals(name1)) {
                String msg = jsonObject.optString("value");
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<String>>() {}.getType();
                List<String> stringList = gson.fromJson(msg, type);
                // Only a list of exactly two entries is shown, so a partial or longer list leaves
                // both counters as they were.
                if (stringList != null && stringList.size() == 2) {
                    questionNumView.setText(stringList.get(0));
                    circleNumView.setText(stringList.get(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.backview);
        circleNumView = findViewById(R.id.circlenum);
        questionNumView = findViewById(R.id.questionnum);
        titleView = findViewById(butterknife.R.id.title);
        questionCommentView = findViewById(R.id.tikupinglun);
        experienceCommentView = findViewById(R.id.jingyanpinglun);
        postCommentView = findViewById(R.id.tiezipinglun);
        targetUserId = getIntent().getExtras().getString("target_user_id");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        questionCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的题库评论列表
                Intent onitApn = new Intent(MyAllCommentActivity.this, CommentListActivity.class);
                onitApn.putExtra("target_user_id","" +targetUserId);
                // Both list buttons open the same screen with the same flag; only module_type
                // differs, "1" here and "12" for posts.
                onitApn.putExtra("module_type","1");
                onitApn.putExtra("flag",5);
                startActivity(onitApn);
            }
        });
        experienceCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        postCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent onitApn = new Intent(MyAllCommentActivity.this, CommentListActivity.class);
                onitApn.putExtra("target_user_id","" +targetUserId);
                onitApn.putExtra("module_type","12");
                onitApn.putExtra("flag",5);
                startActivity(onitApn);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paints the status bar white on KITKAT and newer; older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setLightStatusBarColor(MyAllCommentActivity.this, context.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public void onError(String message) {
       ToastUtils.showShortToast(message);
    }
}
