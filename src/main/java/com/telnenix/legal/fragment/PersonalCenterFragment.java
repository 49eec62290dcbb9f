/*
 * Shows who is signed in and routes taps to the user's own screens. initViews binds the avatar,
 * nickname and hint views and sets one click listener per entry. showUser reads the stored user
 * id, nickname, title and avatar through SPUtils and fills those views; it runs from onResume and
 * whenever the tab is shown again. The profile row and the VIP, message, comment and
 * English-collection entries first pass CommonUtil.isLoginUser, while switching exam, settings and
 * contact open without that check.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.ContactServiceActivity;
import com.telnenix.legal.activity.MyAllCommentActivity;
import com.telnenix.legal.activity.PeopleInfoActivity;
import com.telnenix.legal.activity.SettingActivity;
import com.telnenix.legal.activity.SwitchingExaminationActivity;
import com.telnenix.legal.activity.english.activity.EnglishCollectActivity;
import com.telnenix.legal.activity.mymessage.MyMessageActivity;
import com.telnenix.legal.activity.vip.VipMemberCenterActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

/**
 * The personal centre tab of MainActivity (slot 3): the logged-in user's avatar and nickname, or
 * a prompt to log in, and the entries to the user's own screens.
 */
public class PersonalCenterFragment extends BaseFragment {

    /**
     * Bound in initViews and written only by showUser.
     */
    private ImageView avatar;
    private TextView nickname;
    private TextView hint;

    /**
     * Takes no arguments: everything the tab shows is read from the stored user each time it
     * becomes visible.
     */
    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        avatar = holder.get(R.id.iv_personal_avatar);
        nickname = holder.get(R.id.tv_personal_nickname);
        hint = holder.get(R.id.tv_personal_hint);
        // The profile row: only a signed-in user reaches PeopleInfoActivity.
        holder.get(R.id.lin_personal_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in: isLoginUser opens the log-in screen.
                if (!CommonUtil.isLoginUser(getActivity())) {
                    return;
                }
                startActivity(new Intent(mContext, PeopleInfoActivity.class));
            }
        });
        holder.get(R.id.tv_personal_switch_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag true: the switch screen posts the new type back instead of restarting MainActivity.
                startActivity(new Intent(mContext, SwitchingExaminationActivity.class).putExtra("flag", true));
            }
        });
        holder.get(R.id.tv_personal_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SettingActivity.class));
            }
        });
        // This entry and the next three need a signed-in user; when isLoginUser returns false it
        // has already opened the login screen, so the tap just ends.
        holder.get(R.id.tv_personal_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isLoginUser(getActivity())) {
                    startActivity(new Intent(mContext, VipMemberCenterActivity.class));
                }
            }
        });
        holder.get(R.id.tv_personal_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isLoginUser(getActivity())) {
                    startActivity(new Intent(mContext, MyMessageActivity.class));
                }
            }
        });
        holder.get(R.id.tv_personal_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isLoginUser(getActivity())) {
                    // The comment list opens for the user's own stored id, made a String by the +
                    // ""; isLoginUser has just checked that this id is not empty.
                    startActivity(new Intent(mContext, MyAllCommentActivity.class)
                            .putExtra("target_user_id", SPUtils.get(mContext, ConfigUtils.user_id, "") + ""));
                }
            }
        });
        holder.get(R.id.tv_personal_english_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isLoginUser(getActivity())) {
                    startActivity(new Intent(mContext, EnglishCollectActivity.class).putExtra("type", "collection"));
                }
            }
        });
        holder.get(R.id.tv_personal_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactServiceActivity.class));
            }
        });
    }

    /**
     * Runs on coming back from another screen, such as the login screen, so a login made there
     * shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * When tabs are switched by hiding and showing fragments, this one gets no onResume, so it
     * refreshes here on becoming visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /** Shows the stored user, or the log-in prompt when no user is stored. */
    private void showUser() {
        // Without a view the three fields may not be bound, e.g. when onHiddenChanged arrives
        // before the view exists or after it was destroyed.
        if (getView() == null) {
            return;
        }
        // Signed in means a non-empty stored user id, the same test isLoginUser makes; the ""
        // default makes a missing id count as signed out.
        boolean loggedIn = !TextUtils.isEmpty(SPUtils.get(mContext, ConfigUtils.user_id, "") + "");
        if (loggedIn) {
            nickname.setText(SPUtils.get(mContext, ConfigUtils.nickname, "") + "");
            hint.setText(SPUtils.get(mContext, ConfigUtils.title_new, "") + "");
            // Glide.with(this) ties the load to this fragment's lifecycle; the default avatar
            // shows until the picture arrives.
            Glide.with(this).load(SPUtils.get(mContext, ConfigUtils.avatar, "") + "")
                    .placeholder(R.drawable.account_avatar_default).centerCrop().into(avatar);
        } else {
            // Signed out: the string resources and the default avatar replace whatever the last
            // signed-in user left in the views.
            nickname.setText(R.string.account_login_register);
            hint.setText(R.string.account_login_hint);
            avatar.setImageResource(R.drawable.account_avatar_default);
        }
    }
}
