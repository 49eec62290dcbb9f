/*
 * A comment-reply header row that is inflated into this layout from a ReplyCommentBean and keeps
 * that bean in step with the user's actions. The constructor stores the bean plus the object id
 * and module type, then runs initView. initView binds avatar, name, content, image, vote labels
 * and reply count, and wires the click handlers. The support and oppose handlers report each
 * toggle through the CommentListenter, update the bean's flags and counts locally, and then call
 * change to recolour both labels. Set the listener before the user taps the image or a vote label,
 * since those handlers call it directly.
 */
package com.telnenix.legal.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.UserCommentInfoActivity;
import com.telnenix.legal.bean.ReplyCommentBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.comment.iml.CommentListenter;
import com.telnenix.legal.utils.comment.view.MyExpendView;

public class ReplyCommentHeader extends RelativeLayout {
    /**
     * Activity used to start the profile and reply screens, to load images with Glide and to look
     * up colours.
     */
    public Activity mContext;
    private ReplyCommentBean replyCommentBean;
    private CommentListenter mCommentListenter;
    /**
     * Passed unchanged, together with module_type, to the vote callbacks and to the reply screen's
     * extras.
     */
    private String obj_id;
    private String module_type;
    /**
     * Kept as fields because the vote handlers and change() rewrite their text and colour after
     * initView returns.
     */
    private TextView tv_support, tv_oppose;
    private View view;

    /**
     * Width budget in pixels for the attached image: the screen width minus twice
     * ScreenUtil.getDpByPx(mContext, 120); for a 1080 screen where that call returns 300, it is
     * 480.
     */
    private int parentWidth;

    /**
     * The bean is held by reference, so the open state and vote changes made here are written into
     * the caller's bean.
     */
    public ReplyCommentHeader(final Activity context, ReplyCommentBean replyCommentBean, final String module_type, final String obj_id) {
        super(context);
        this.mContext = context;
        this.replyCommentBean = replyCommentBean;
        this.obj_id = obj_id;
        this.module_type = module_type;
        parentWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getDpByPx(mContext, 120) * 2;
        // Passing this as the root attaches the inflated layout to this view; view is that root,
        // and initView searches it for the child views.
        view = LayoutInflater.from(context).inflate(R.layout.layout_reply_header_item, this);
        initView();
    }

    public CommentListenter getmCommentListenter() {
        return mCommentListenter;
    }

    public void setmCommentListenter(CommentListenter mCommentListenter) {
        this.mCommentListenter = mCommentListenter;
    }

    /**
     * Must run after inflation and after parentWidth is set, since it looks up the children and
     * uses parentWidth when sizing the image.
     */
    public void initView() {

        CircleImageView userIcon = view.findViewById(R.id.commentList_item_userIcon);
        CircleImageView jia = view.findViewById(R.id.jiav);
        TextView userName = view.findViewById(R.id.commentList_item_tv_userName);
        TextView tvSchool = view.findViewById(R.id.commentList_item_tv_school);
        MyExpendView myexpendview = view.findViewById(R.id.myexptervew);
        final RatioImageView iv_pic = view.findViewById(R.id.commentimg);
        tv_support = (TextView) view.findViewById(R.id.tv_support);
        tv_oppose = (TextView) view.findViewById(R.id.tv_oppose);
        TextView tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        // Any exception from the avatar load is caught and ignored, so the rest of the row still
        // binds.
        try {
            Glide.with(userIcon.getContext()).load(replyCommentBean.getHeader()).into(userIcon);
        } catch (Exception e) {

        }

        // Opens the author's profile screen, passing the user id as a string; the name label below
        // does the same.
        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                intent.putExtra("user_id", replyCommentBean.getUser_id() + "");
                mContext.startActivity(intent);
            }
        });


        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                intent.putExtra("user_id", replyCommentBean.getUser_id() + "");
                mContext.startActivity(intent);
            }
        });
        userName.setText(replyCommentBean.getNickname());
        // Only a non-null, non-empty colour string is parsed; otherwise the label keeps its layout
        // colour.
        if (replyCommentBean.getUser_identity_color() != null) {
            if (!replyCommentBean.getUser_identity_color().equals(""))
                userName.setTextColor(Color.parseColor(replyCommentBean.getUser_identity_color()));
        }
        // School and time share one label, separated by a space.
        tvSchool.setText(replyCommentBean.getSchool() + " " + replyCommentBean.getTime());
        myexpendview.setIs_del(myexpendview.getIs_del());
        // Restores the expanded or collapsed state stored in the bean, and the listener writes
        // each change back.
        myexpendview.setText(replyCommentBean.getContent(), replyCommentBean.isOpen());
        myexpendview.setListener(new MyExpendView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isOpen) {
                replyCommentBean.setOpen(isOpen);
            }

            @Override
            public void onClickStateChange(View clickedView) {

            }

        });


        // A null or empty image URL hides the image view entirely, so it takes no space.
        if (replyCommentBean.getImgurl() == null || replyCommentBean.getImgurl().equals("")) {
            iv_pic.setVisibility(View.GONE);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommentListenter.disImageLoader(replyCommentBean.getImgurl(), iv_pic);
                }
            });
            // Decodes the bitmap first so its real width and height can choose a display size
            // before a second Glide load draws it into iv_pic.
            Glide.with(mContext).asBitmap().load(replyCommentBean.getImgurl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        float w = resource.getWidth();
                        float h = resource.getHeight();
                        float width;
                        float height;
                        // Shape cases with parentWidth 480: a 100x250 image is at least twice as
                        // tall as it is wide, so it gets 160 by 320; a 400x100 image is very wide
                        // and gets 320 by 160.
                        if (h >= 2 * w) {  //长条
                            width = parentWidth / 3;
                            height = width * 2;
                        } else if (h < w) { //宽图
                            if (w >= h * 2) { //超宽图
                                width = parentWidth * 2 / 3;
                                height = width / 2;
                            } else {
                                // A 110x100 image has a ratio of exactly 1.1 and gets 288 by 230
                                // after the int cast; a 150x100 image gets 288 by 172. parentWidth
                                // / 5 is integer division before the multiply by 3.
                                if (w / h <= 1.1) {
                                    width = parentWidth / 5 * 3;
                                    height = width * 4 / 5;
                                } else {
                                    width = parentWidth / 5 * 3;
                                    height = width * 3 / 5;
                                }
                            }
                        } else { //正常图片
                            // Covers images taller than wide but less than twice as tall, and
                            // square ones, keeping the aspect ratio: a 100x150 image gets width
                            // 190 and height 285.
                            width = parentWidth / 2 - 50;
                            height = h * width / w;
                        }
                        // Reloads the decoded bitmap at the computed size; the float sizes are
                        // cast to int, dropping the fraction.
                        Glide.with(mContext)
                                .load(resource)
                                .override((int) width, (int) height)
                                .optionalCenterCrop()
                                .into(iv_pic);
                    }
                }
            });
        }

        // Sets the initial colours of the vote labels from the bean's counts.
        change();

        // The label text shows the flag state and the count in brackets, and the click handlers
        // keep the same format.
        if (replyCommentBean.getIsparse().equals("1"))
            tv_support.setText("已赞同" + "(" + replyCommentBean.getParsenum() + ")");
        else {
            tv_support.setText("赞同" + "(" + replyCommentBean.getParsenum() + ")");
        }


        if (replyCommentBean.getIs_fandui().equals("1")) {
            tv_oppose.setText("已反对" + "(" + replyCommentBean.getFanfuinum() + ")");
        } else {
            tv_oppose.setText("反对" + "(" + replyCommentBean.getFanfuinum() + ")");
        }
        if (replyCommentBean.getUser_identity().equals("1")) {
            jia.setVisibility(View.VISIBLE);
        } else {
            jia.setVisibility(View.GONE);
        }
        // With no replies the label reads just reply on a clear background with new wrap-content
        // params; otherwise it shows the count on a rounded grey background.
        if (replyCommentBean.getReplynum().trim().equals("0")) {
            tv_reply.setTextColor(mContext.getResources().getColor(R.color.loginuserhint));
            tv_reply.setText("回复");
            tv_reply.setBackgroundResource(R.color.transparent);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_reply.setPadding(0, 10, 0, 10);
            tv_reply.setLayoutParams(linearParams);
        } else {
            tv_reply.setTextColor(mContext.getResources().getColor(R.color.font_back));
            tv_reply.setBackgroundResource(R.drawable.gray_round_bg);
            tv_reply.setText(replyCommentBean.getReplynum() + " 回复");
        }

        // Toggles support: "0" sent to the listener cancels and "1" adds, while the bean's flag
        // and count are updated at once without waiting for the callback.
        tv_support.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Support and oppose are mutually exclusive: while an oppose is active, tapping
                // support does nothing.
                if (replyCommentBean.getIs_fandui().equals("1")) {
                    return;
                }
                if (replyCommentBean.getIsparse().equals("1")) {
                    mCommentListenter.agreeithOrcancelAapproval(replyCommentBean.getId(), "0", obj_id, module_type);
                    replyCommentBean.setIsparse("0");
                    try {
                        String num = replyCommentBean.getParsenum();
                        if (TextUtils.isEmpty(num)) {
                            num = "0";
                        }
                        // The count never drops below zero: a count of "0" stays "0", and "5"
                        // becomes "4". A non-numeric count throws inside the try, so the label
                        // text is left unchanged.
                        if (num.trim().equals("0")) {
                            replyCommentBean.setParsenum("0");
                        } else {
                            replyCommentBean.setParsenum((Integer.parseInt(num) - 1) + "");
                        }
                        tv_support.setText("赞同" + "(" + replyCommentBean.getParsenum() + ")");
                    } catch (Exception e) {

                    }

                } else {
                    // The popup is shown only when adding a support, before the callback; an empty
                    // count is treated as "0", so adding one gives "1".
                    CommonUtil.Toast_pop(tv_support, 0);
                    mCommentListenter.agreeithOrcancelAapproval(replyCommentBean.getId(), "1", obj_id, module_type);
                    replyCommentBean.setIsparse("1");
                    try {
                        String pasenum = replyCommentBean.getParsenum();
                        if (TextUtils.isEmpty(pasenum)) {
                            pasenum = "0";
                        }
                        replyCommentBean.setParsenum((Integer.parseInt(pasenum) + 1) + "");
                        tv_support.setText("已赞同" + "(" + replyCommentBean.getParsenum() + ")");
                    } catch (Exception e) {

                    }
                }

                // Runs after either branch so the colour reflects the new counts.
                change();

            }
        });
        // Mirrors the support handler for the oppose flag and count, using
        // OppositionAndCancelobjections and popup type 1.
        tv_oppose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active support blocks opposing, the reverse of the rule in the support
                // handler.
                if (replyCommentBean.getIsparse().equals("1")) {

                    return;
                }
                if (replyCommentBean.getIs_fandui().equals("1")) {
                    mCommentListenter.OppositionAndCancelobjections(replyCommentBean.getId(), "0", obj_id, module_type);
                    replyCommentBean.setIs_fandui("0");
                    try {
                        String fanfuinum = replyCommentBean.getFanfuinum();
                        if (TextUtils.isEmpty(fanfuinum)) {
                            fanfuinum = "0";
                        }
                        if (fanfuinum.trim().equals("0")) {
                            replyCommentBean.setFanfuinum("0");
                        } else {
                            replyCommentBean.setFanfuinum((Integer.parseInt(fanfuinum) - 1) + "");
                        }
                        tv_oppose.setText("反对" + "(" + replyCommentBean.getFanfuinum() + ")");
                    } catch (Exception e) {

                    }
                } else {
                    CommonUtil.Toast_pop(tv_oppose, 1);
                    mCommentListenter.OppositionAndCancelobjections(replyCommentBean.getId(), "1", obj_id, module_type);
                    replyCommentBean.setIs_fandui("1");
                    try {
                        String fanfuinum = replyCommentBean.getFanfuinum();
                        if (TextUtils.isEmpty(fanfuinum)) {
                            fanfuinum = "0";
                        }
                        replyCommentBean.setFanfuinum((Integer.parseInt(fanfuinum) + 1) + "");
                        tv_oppose.setText("已反对" + "(" + replyCommentBean.getFanfuinum() + ")");
                    } catch (Exception e) {

                    }
                }

                change();

            }

        });


        // Opens the reply composer for this comment, passing its id as parent_id along with the
        // thread, target user and sid, and marking it as a reply.
        tv_reply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mContext, PublicCommentActivity.class);
                intent.putExtra("obj_id", obj_id + "");
                intent.putExtra("module_type", module_type + "");
                intent.putExtra("parent_id", replyCommentBean.getId() + "");
                intent.putExtra("reply_primary_id", replyCommentBean.getReply_primary_id() + "");
                intent.putExtra("to_user_id", "" + replyCommentBean.getUser_id());
                intent.putExtra("nickName", "回复" + replyCommentBean.getNickname());
                intent.putExtra("isReply", true);
                intent.putExtra("sid", replyCommentBean.getSid() + "");
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Colours the winning side: more supports make support green and oppose light grey; more
     * opposes make oppose red; a tie leaves both light grey. For example, 3 supports and 5 opposes
     * turn oppose red.
     */
    public void change() {
        if (Integer.parseInt(replyCommentBean.getParsenum()) > Integer.parseInt(replyCommentBean.getFanfuinum())) {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.green));
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
        } else if (Integer.parseInt(replyCommentBean.getParsenum()) < Integer.parseInt(replyCommentBean.getFanfuinum())) {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
        } else {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
        }

    }
}
