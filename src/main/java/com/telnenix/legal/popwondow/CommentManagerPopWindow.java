/*
 * Centered action menu for a comment, whose visible rows depend on who is viewing. A stored admin
 * flag of "1" shows the ban row. Otherwise the ban row is hidden, and the second option group
 * shows only when toUserId equals the stored user_id. Every row reports a fixed integer action
 * code to the listener and then dismisses. The caller must call setmListener before showing, and
 * maps the codes back to actions.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CommentManagerPopWindow extends CenterPopupView {
    private Context mContext;
    private OnChilckContentListener mListener;
    /**
     * Compared against the stored user_id to decide whether the viewer wrote the comment.
     */
    private String toUserId;

    public interface OnChilckContentListener {
        void onchilck(int action);
    }

    public CommentManagerPopWindow(Context context, String toUserId) {
        super(context);
        mContext = context;
        this.toUserId = toUserId;
    }


    public OnChilckContentListener getmListener() {
        return mListener;
    }

    public void setmListener(OnChilckContentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout mFengjinLayout = findViewById(R.id.rl_fengjin);
        RelativeLayout mReplyLayout = findViewById(R.id.rl_reply_layout);
        RelativeLayout mCopyLayout = findViewById(R.id.rl_copy_layout);
        RelativeLayout mSixinLayout = findViewById(R.id.rl_sixin_layout);
        RelativeLayout mJuBaoLayout = findViewById(R.id.rl_jubao_layout);
        // 编辑
        RelativeLayout mEditLayout = findViewById(R.id.rl_edit_layout);
        // 删除
        RelativeLayout mdeleteLayout = findViewById(R.id.rl_delete_layout);

        View view1 = findViewById(R.id.view1);

        LinearLayout optionLl = findViewById(R.id.ll_options_2);

        // Admin branch: the ban row and divider are shown, and optionLl keeps whatever visibility
        // the layout gives it.
        if (SPUtils.get(mContext, ConfigUtils.admin, "0").equals("1")) {
            mFengjinLayout.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the ban row but keeps its space, unlike the GONE used below.
            mFengjinLayout.setVisibility(View.INVISIBLE);

            // toUserId must be non-null here, since equals is called on it.
            if (toUserId.equals(SPUtils.get(mContext, ConfigUtils.user_id, ""))) {

                // The author sees the extra option group (edit and delete sit in the layout)
                // together with its divider.
                optionLl.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            }else {
                // GONE removes both views from the layout so no gap is left.
                optionLl.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
        }


        // Action codes sent to the listener: 1 reply, 2 copy, 3 private message row, 4 report row,
        // 5 edit, 6 delete, 7 ban row; the caller's switch must match these numbers.
        mReplyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(1);
                dismiss();
            }
        });
        mCopyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(2);
                dismiss();
            }
        });
        mSixinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(3);
                dismiss();
            }
        });
        mJuBaoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(4);
                dismiss();
            }
        });

        mEditLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(5);
                dismiss();
            }
        });
        mdeleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(6);
                dismiss();
            }
        });
        // The listener is attached whatever the row's visibility, and code 7 is reserved for it.
        mFengjinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onchilck(7);
                dismiss();
            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_comment_dialog;
    }







}
