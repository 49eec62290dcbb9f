/*
 * Binds comment rows for a list whose section headers stay pinned, splitting each item three ways:
 * type 1 is a section header, an item with no id is a placeholder that shows only its content
 * text, and any other item is a full comment with avatar, expandable text, an optional image,
 * nested replies and praise, oppose and reply buttons. The constructor's flag picks which extra
 * views a row uses, so convert reads it on every bind. Every click is handed to the
 * CommentListenter set through setmCommentListenter, which must be set before the user can tap.
 * Praise and oppose taps change the item's counts locally and then call notifyDataSetChanged, so
 * the next bind redraws the labels and colours from the item.
 */
package com.telnenix.legal.utils.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.bean.ReplyCommentBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.SingleClickUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.comment.bean.SubComments;
import com.telnenix.legal.utils.comment.iml.CommentListenter;
import com.telnenix.legal.utils.comment.view.FloorView;
import com.telnenix.legal.utils.comment.view.MyExpendView;
import com.telnenix.legal.utils.comment.view.SubFloorFactory;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.widget.CircleImageView;
import com.telnenix.legal.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items come from CommAdapter; getItemViewType and isItemViewTypePinned let the pinned list keep
 * type-1 header rows stuck at the top while scrolling.
 */
public class CommentAdapter extends CommAdapter<CommentBean.DataBean.HotBean> implements PinnedSectionListView.PinnedSectionListAdapter {

    private Activity mContext;
    /**
     * The four-argument constructor makes this the same list object the caller passed in, so
     * initDatas and addOtherData also change the caller's list.
     */
    private List<CommentBean.DataBean.HotBean> mItems = new ArrayList<>();
    private CommentListenter mCommentListenter;
    private RequestOptions requestOptions;
    /**
     * Width in pixels that comment images are scaled against; it is set only by the four-argument
     * constructor.
     */
    private int parentWidth;
    /**
     * Layout variant chosen by the caller: 2, 13 and 14 use the lineremen view, 5 and 7 show a
     * question link, and other values use neither.
     */
    private int flag;
    /**
     * Held as a field but looked up again in each convert call when flag is 2, 13 or 14, and used
     * only under that same flag test, so it always refers to the row currently being bound.
     */
    private LinearLayout  lineremen;

    @Override
    public int getItemViewType(int position) {
        // The returned type must be 0 or 1, because ListView recycles views by type and
        // getViewTypeCount reports two types.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public CommentListenter getmCommentListenter() {
        return mCommentListenter;
    }

    public void setmCommentListenter(CommentListenter mCommentListenter) {
        this.mCommentListenter = mCommentListenter;
    }

    /**
     * Leaves flag at 0, parentWidth at 0 and requestOptions null, so it suits only lists that need
     * none of them.
     */
    public CommentAdapter(Activity context) {
        super(context);
        mContext = context;

    }

    public CommentAdapter(List<CommentBean.DataBean.HotBean> datas, Activity context, int layoutId, int flag) {
        super(datas, context, layoutId);
        mItems = datas;
        mContext = context;
        this.flag=flag;
        // Screen width minus twice the pixel value that ScreenUtil returns for 120; for example, a
        // 1080 px screen and a result of 240 give 1080 - 480 = 600.
        parentWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.getDpByPx(mContext, 120) * 2;
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.imgplacehodel_image)
                .error(R.drawable.imgplacehodel_image);

    }
    /**
     * Replaces the whole list and redraws it; a null or empty list is ignored and the old rows
     * stay, so this call cannot clear the adapter.
     */
    public void initDatas(List<CommentBean.DataBean.HotBean> list) {
        if (list != null && list.size() > 0) {
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of rows for paging; a null or empty page changes nothing and triggers no
     * redraw.
     */
    public void addOtherData(List<CommentBean.DataBean.HotBean> list) {
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }

    }


    /**
     * Turns a null or empty count into 0 so count comparisons work for missing values; any
     * non-numeric text still throws NumberFormatException.
     */
    private static int parseCount(String num) {
        return TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }


    /**
     * Views are recycled, so every branch sets the visibility of group_name, line and line_null
     * (and lineremen under its flags) explicitly; a recycled header must not leave comment views
     * showing, and the reverse.
     */
    @Override
    protected void convert(ViewHolder holder, final CommentBean.DataBean.HotBean item, int position) {
        TextView group_name = (TextView) holder.getView(R.id.group_name);
        RelativeLayout  imgRelative = (RelativeLayout) holder.getView(R.id.relimg);
        TextView halftext = (TextView) holder.getView(R.id.halftext);
        RelativeLayout line = (RelativeLayout) holder.getView(R.id.linciew);
        final LinearLayout line_null = (LinearLayout) holder.getView(R.id.line_null);
        final GlideImageView commentImg = (GlideImageView) holder.getView(R.id.commentimg);
        TextView tv_null = (TextView) holder.getView(R.id.tv_null);


        TextView isreadtext = (TextView) holder.getView(R.id.isreadtext);
        CircleImageView ic = (CircleImageView) holder.getView(R.id.commentList_item_userIcon);
        TextView tv_userName = (TextView) holder.getView(R.id.commentList_item_tv_userName);
        TextView tv_school= (TextView) holder.getView(R.id.commentList_item_tv_school);
        TextView tv_support = (TextView) holder.getView(R.id.tv_support);
        TextView tv_oppose = (TextView) holder.getView(R.id.tv_oppose);
        TextView tv_reply = (TextView) holder.getView(R.id.tv_reply);
        final MyExpendView myexptervew = (MyExpendView) holder.getView(R.id.myexptervew);
        CircleImageView jiav= (CircleImageView) holder.getView(R.id.jiav);
        FloorView foor = (FloorView) holder.getView(R.id.foor);
        // The view lookup and the question link depend only on flag, so they run for header,
        // placeholder and comment rows alike.
        if (flag == 2 || flag == 13 || flag == 14) {
            lineremen= (LinearLayout)holder.getView(R.id.lineremen);
        }else if (flag == 5 ||flag == 7){
            TextView tv_question = (TextView) holder.getView(R.id.tv_question);
            tv_question.setVisibility(View.VISIBLE);
            tv_question.setText(item.getTarget_params().getGone());
            tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses what to open by module type: "1" passes obj_id with "sid", "15"
                    // passes obj_id with "unit_id", "2" and "16" pass question_id with those same
                    // keys, and "12" opens CommentListActivity with flag 2. Any other type does
                    // nothing.
                    if (item.getModule_type().equals("1")) {
                        mCommentListenter.getQuestionOneList(item.getTarget_params().getObj_id(), "sid", "" + item.getTarget_params().getSid());
                    }else if (item.getModule_type().equals("12")) {
                        Intent intent = new Intent(mContext, CommentListActivity.class);
                        intent.putExtra("obj_id", "" + item.getTarget_params().getObj_id());
                        intent.putExtra("module_type", item.getModule_type());
                        intent.putExtra("theme_id", "" + item.getTarget_params().getTheme_id());
                        intent.putExtra("flag", 2);


                        mContext.startActivity(intent);
                    } else if (item.getModule_type().equals("15")) {
                        mCommentListenter.getQuestionOneList(item.getTarget_params().getObj_id(), "unit_id", "" + item.getTarget_params().getUnit_id());
                    }else if (item.getModule_type().equals("2")) {
                        mCommentListenter.getQuestionOneList(item.getTarget_params().getQuestion_id(), "sid", "" + item.getTarget_params().getSid());
                    } else if (item.getModule_type().equals("16")) {
                        mCommentListenter.getQuestionOneList(item.getTarget_params().getQuestion_id(), "unit_id", "" + item.getTarget_params().getUnit_id());
                    }
                }
            });
        }
        // Header row: only the section name is shown.
        if (item.getType() == 1) {
            if (flag == 2 || flag == 13 || flag == 14) {
                lineremen.setVisibility(View.VISIBLE);
            }
            group_name.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            line_null.setVisibility(View.GONE);
            group_name.setText(item.getName());
        } else {
            // An item with no id is a placeholder row whose content is shown as the empty-list
            // message.
            if (item.getId() == null || item.getId().equals("")) {
                if (flag == 2 || flag == 13 || flag == 14) {
                   lineremen.setVisibility(View.GONE);
                }
                group_name.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                line_null.setVisibility(View.VISIBLE);
                tv_null.setText(item.getContent());


            } else {

                GlideApp.with(mContext).load(item.getAvatar()).into(ic);

                ic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommentListenter.onClickUserIcon(item.getUser_id());
                    }
                });


                tv_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommentListenter.onClickUserIcon(item.getUser_id());
                    }
                });
                tv_userName.setText(item.getNickname());
                tv_school.setText(item.getSchool() + " " + item.getCtime());
                // The delete flag is set before the text so the view has it when it lays the text
                // out; isOpen restores the expanded state after the row is recycled.
                myexptervew.setIs_del(item.getIs_del());
                myexptervew.setText(item.getContent(), item.isOpen());
                myexptervew.setListener(new MyExpendView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(boolean mIsExpen) {
                        // Writing the state back to the item keeps it expanded or collapsed when
                        // the row is bound again after scrolling or after notifyDataSetChanged.
                        item.setOpen(mIsExpen);

                    }

                    @Override
                    public void onClickStateChange(View view) {

                        // Taps on the same view within 1000 ms are dropped, so one fast double tap
                        // opens only one dialog.
                        if (SingleClickUtils.isFastDoubleClicks(view, 1000)) {
                            return;
                        }

                        mCommentListenter.onClickContentDialog(item, null);

                    }
                });

                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SingleClickUtils.isFastDoubleClicks(v, 1000)) {
                            return;
                        }

                        mCommentListenter.onClickContentDialog(item, null);
                    }
                });
              // Nested replies go to the floor view, which is shown only when there is at least
              // one reply.
              SubComments mSubComments=new SubComments(item.getReply());
               if(mSubComments.size()>0){
                   foor.setVisibility(View.VISIBLE);
               }else {
                   foor.setVisibility(View.GONE);
               }

                // The floor view gets its comments, its factory (which holds the same listener),
                // and its border drawable before init runs.
                foor.setComments(mSubComments);
                foor.setFactory(new SubFloorFactory(mCommentListenter));
                foor.setBoundDrawer(mContext.getResources().getDrawable(R.drawable.shape_round_bond));
                foor.init();
                // 设置是否可见


                if(item.getIs_read().equals("0")){
                    isreadtext.setVisibility(View.GONE);
                }else{
                    isreadtext.setVisibility(View.GONE);
                }


                if (flag == 2 ||flag==13 ||flag==14) {
                    lineremen.setVisibility(View.GONE);

                }
                group_name.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                line_null.setVisibility(View.GONE);
                // The image block is shown only when a small image URL exists; a missing c_imgs
                // hides the image, its container and the GIF or long-image badge.
                if (item.getC_imgs() != null && !TextUtils.isEmpty(item.getC_imgs().getSmall_img().getUrl())) {
                    commentImg.setVisibility(View.VISIBLE);
                    imgRelative.setVisibility(View.VISIBLE);
                    commentImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SingleClickUtils.isFastDoubleClicks(v, 1000)) {
                                return;
                            }
                            // Taps open the big image, not the small one used for sizing.
                            mCommentListenter.disImageLoader(item.getC_imgs().getBig_img().getUrl(), commentImg);
                        }
                    });


                    float smallImgWidth = item.getC_imgs().getSmall_img().getWidth();
                    float smallImgHeight = item.getC_imgs().getSmall_img().getHeight();
                    float smallImageWidth = 0;//图片显示宽度
                    float smallImageHeight = 0;//图片显示高度


                    // Box size comes from the small image's shape, using parentWidth = 600 as the
                    // example: tall images (height at least twice width) get 200 x 400, wide
                    // images (width at least twice height) get 400 x 200, near-square landscape
                    // images (ratio at most 1.1) get 360 x 288, other landscape images get 360 x
                    // 216, and portrait images below 2:1 get 250 wide with height scaled, so 300 x
                    // 400 becomes 250 x 333.
                    if (smallImgHeight >= smallImgWidth * 2) {
                        smallImageWidth = parentWidth / 3;
                        smallImageHeight = smallImageWidth * 2;

                    } else if (smallImgHeight < smallImgWidth) {
                        if (smallImgWidth >= smallImgHeight * 2) {
                            smallImageWidth = parentWidth * 2 / 3;
                            smallImageHeight = smallImageWidth / 2;
                        } else {
                            if (smallImgWidth / smallImgHeight <= 1.1) {
                                // parentWidth is an int, so parentWidth / 5 truncates before
                                // multiplying by 3; 601 and 600 both give 360.
                                smallImageWidth = parentWidth / 5 * 3;
                                smallImageHeight = smallImageWidth * 4 / 5;
                            } else {
                                smallImageWidth = parentWidth / 5 * 3;
                                smallImageHeight = smallImageWidth * 3 / 5;
                            }

                        }
                    } else {
                        // Reached when height is at least width but below twice width, so width is
                        // above zero and the scaled height keeps the image's aspect ratio.
                        smallImageWidth = parentWidth / 2 - 50;
                        smallImageHeight = smallImgHeight * smallImageWidth / smallImgWidth;
                    }
                    // The badge checks the big image's extension for GIF, in any letter case;
                    // otherwise a small image more than three times taller than wide is labelled
                    // as a long image.
                    if (item.getC_imgs().getBig_img().getUrl().toUpperCase().endsWith(".GIF")) {
                        halftext.setText("GIF");
                        halftext.setVisibility(View.VISIBLE);
                    } else if (smallImgHeight / smallImgWidth > 3) {
                        halftext.setText("长图");
                        halftext.setVisibility(View.VISIBLE);
                    } else {
                        halftext.setText("");
                        halftext.setVisibility(View.GONE);
                    }


                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.width = (int) smallImageWidth;
                    lp.height = (int) smallImageHeight;
                    commentImg.setLayoutParams(lp);

                   // The tag holds the big URL plus the position, so a rebind of the same row (for
                   // example, after notifyDataSetChanged from a praise tap) skips a reload, while
                   // a recycled view showing another row loads again.
                   if (commentImg.getTag() == null || !commentImg.getTag().equals(item.getC_imgs().getBig_img().getUrl()+position)) {
                        commentImg.load(item.getC_imgs().getBig_img().getUrl(), R.drawable.image_placeholder);
                        commentImg.setTag(item.getC_imgs().getBig_img().getUrl()+position);
                    }
                } else {
                    commentImg.setVisibility(View.GONE);
                   imgRelative.setVisibility(View.GONE);
                   halftext.setVisibility(View.GONE);
                }


                // 这里是改变赞同和反对文字颜色的
                if (parseCount(item.getPraise_num()) > parseCount(item.getOppose_num())) {
                    // The side with more votes is coloured, green for praise and red for oppose;
                    // ties, including both counts empty, leave both grey.
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.green));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));

                } else if (parseCount(item.getPraise_num()) < parseCount(item.getOppose_num())) {
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.question_red_color));

                } else {
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                }
                // 修改赞同和反对的点击文字
                if (item.getIs_praise().equals("1")) {
                    tv_support.setText("已赞同(" + item.getPraise_num() + ")");
                } else {
                    tv_support.setText("赞同(" + item.getPraise_num() + ")");
                }

                if (item.getIs_oppose().equals("1")) {
                    tv_oppose.setText("已反对(" + item.getOppose_num() + ")");
                } else {
                    tv_oppose.setText("反对(" + item.getOppose_num() + ")");
                }

                // Identity "1" shows the badge image from user_identity_object; any other value
                // hides it.
                if (item.getUser_identity().equals("1")) {
                    jiav.setVisibility(View.VISIBLE);
                    GlideApp.with(jiav.getContext()).load(item.getUser_identity_object().getIdentity_img()).into(jiav);

                } else {
                    jiav.setVisibility(View.GONE);
                }

                // Color.parseColor throws IllegalArgumentException on a value that is not a valid
                // colour string, so identity_color must be in a form it accepts, such as
                // "#RRGGBB".
                if (item.getIdentity_color() != null && !item.getIdentity_color().equals("")) {

                    tv_userName.setTextColor(Color.parseColor(item.getIdentity_color()));
                } else {
                    tv_userName.setTextColor(Color.parseColor("#1460b4"));
                }

                // Counts of two or more show the number on a grey rounded background; "0" and "1"
                // show plain "回复" with fixed padding. This matches the tap handler, which opens
                // the full reply view only when the count is above 1.
                if (!item.getReply_num().trim().equals("0") && !item.getReply_num().trim().equals("1")) {
                    tv_reply.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    //设置线性布局的背景
                    tv_reply.setBackgroundResource(R.drawable.gray_round_bg);
                    tv_reply.setText(item.getReply_num() + " 回复");
                } else {
                    tv_reply.setTextColor(mContext.getResources().getColor(R.color.loginuserhint));
                    tv_reply.setText("回复");
                    tv_reply.setBackgroundResource(R.color.transparent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_reply.setPadding(0, 10, 0, 10);
                    tv_reply.setLayoutParams(params);
                }
                // Praise and oppose exclude each other: praise does nothing while the item is
                // opposed, and deleted comments only show a toast.
                tv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //点击赞同就会先看反对是否为1——1的话，点反对就不能做操作，判断不是1——1就进行下一步操作，判断是否是删除
                        if (item.getIs_oppose().equals("1")) {
                            return;
                        }
                        if (item.getIs_del().equals("1")) {
                            ToastUtil.toastShortMessage("评论已删除");
                            return;
                        } else {

                            if (item.getIs_praise().equals("1")) {

                                // The listener gets the new state ("0" cancels, "1" praises)
                                // before the local count changes, so the request is sent even if
                                // the count text fails to parse.
                                mCommentListenter.agreeithOrcancelAapproval(
                                        item.getId(), "0", item.getObj_id(), item.getModule_type());
                                item.setIs_praise("0");
                                try {
                                    String praiseNum = item.getPraise_num();

                                    if (TextUtils.isEmpty(praiseNum)) {
                                        praiseNum = "0";
                                    }
                                    // A count of "0" stays "0" rather than going to -1; for
                                    // example, "5" becomes "4". A parse error is swallowed after
                                    // is_praise has already changed, so the label may show the old
                                    // count.
                                    if (praiseNum.trim().equals("0")) {
                                        item.setPraise_num("0");
                                    } else {
                                        item.setPraise_num("" + (Integer.parseInt(praiseNum) - 1));
                                    }
                                    // 取消赞同之后改变赞同的文字
                                    tv_support.setText("赞同(" + item.getPraise_num() + ")");
                                } catch (Exception e) {

                                }
                            } else {

                                CommonUtil.Toast_pop(tv_support,0);
                                mCommentListenter.agreeithOrcancelAapproval(
                                        item.getId(), "1", item.getObj_id(), item.getModule_type());
                                item.setIs_praise("1");
                                try {
                                    String praiseNum = item.getPraise_num();
                                    if (TextUtils.isEmpty(praiseNum)) {
                                        praiseNum = "0";
                                    }

                                    // An empty count is treated as 0, so the first praise shows 1.
                                    item.setPraise_num("" + (Integer.parseInt(praiseNum) + 1));
                                    // 赞同之后改变已赞同的文字
                                    tv_support.setText("已赞同(" + item.getPraise_num() + ")");
                                } catch (Exception e) {

                                }
                            }
                            // Rebinding all rows redraws labels and colours from the changed item,
                            // including the support/oppose colour comparison.
                            notifyDataSetChanged();
                        }


                    }
                });
                tv_oppose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Oppose is blocked while praised, and a deleted comment only shows a
                        // toast; the praise test is repeated after the delete check.
                        if (item.getIs_praise().equals("1")) {

                            return;
                        }
                        if (item.getIs_del().equals("1")) {
                            ToastUtil.toastShortMessage("评论已删除");
                            return;
                        }

                        if (item.getIs_praise().equals("1")) {

                            return;
                        }
                        if (item.getIs_oppose().equals("1")) {

                            // Cancelling sends "0" and decrements, keeping 0 at 0 as the praise
                            // handler does; a new oppose sends "1", shows the pop effect with mode
                            // 1, and increments from an empty count treated as 0.
                            mCommentListenter.OppositionAndCancelobjections(
                                    item.getId(), "0", item.getObj_id(), item.getModule_type());
                            item.setIs_oppose("0");
                            try {
                                String oppose_num = item.getOppose_num();

                                if (TextUtils.isEmpty(oppose_num)) {
                                    oppose_num = "0";
                                }
                                if (oppose_num.trim().equals("0")) {
                                    item.setOppose_num("0");
                                } else {
                                    item.setOppose_num("" + (Integer.parseInt(oppose_num) - 1));
                                }
                                // 取消反对之后改变反对的文字
                                tv_oppose.setText("反对(" + item.getOppose_num() + ")");
                            } catch (Exception e) {

                            }
                        } else {

                            CommonUtil.Toast_pop(tv_oppose,1);
                            mCommentListenter.OppositionAndCancelobjections(
                                    item.getId(), "1", item.getObj_id(), item.getModule_type());
                            item.setIs_oppose("1");
                            try {
                                String oppose_num = item.getOppose_num();

                                if (TextUtils.isEmpty(oppose_num)) {
                                    oppose_num = "0";
                                }

                                item.setOppose_num("" + (Integer.parseInt(oppose_num) + 1));
                                // 反对之后改变已反对的文字
                                tv_oppose.setText("已反对(" + item.getOppose_num() + ")");
                            } catch (Exception e) {

                            }
                        }
                        notifyDataSetChanged();

                    }
                });

                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // reply_num is parsed with no empty check, so a null, empty or non-numeric
                        // value throws here. Counts above 1 open the full reply view with a
                        // snapshot of the comment, and lower counts open the quick reply dialog.
                        if (Integer.parseInt(item.getReply_num()) > 1) {
                            ReplyCommentBean replyCommentBean = new ReplyCommentBean();
                            replyCommentBean.setContent(item.getContent());
                            replyCommentBean.setFanfuinum(item.getOppose_num());
                            replyCommentBean.setIs_fandui(item.getIs_oppose());
                            replyCommentBean.setId(item.getId());
                            replyCommentBean.setIsparse(item.getIs_praise());
                            replyCommentBean.setParsenum(item.getPraise_num());
                            replyCommentBean.setNickname(item.getNickname());
                            replyCommentBean.setSchool(item.getSchool());
                            replyCommentBean.setTime(item.getCtime());
                            try {
                                // Any exception while reading the image, such as c_imgs being
                                // null, leaves the snapshot with an empty image URL.
                                replyCommentBean.setImgurl(item.getC_imgs().getSmall_img().getUrl());
                            } catch (Exception e) {
                                replyCommentBean.setImgurl("");
                            }

                            replyCommentBean.setReply_primary_id(item.getReply_primary_id());
                            replyCommentBean.setHeader(item.getAvatar());
                            replyCommentBean.setUser_identity(item.getUser_identity());
                            replyCommentBean.setReplynum(item.getReply_num());
                            replyCommentBean.setUser_id(item.getUser_id());
                            replyCommentBean.setUser_identity_color(item.getIdentity_color());
                            replyCommentBean.setSid(item.getSid());

                            mCommentListenter.onClickReply(replyCommentBean, item.getId(), item.getObj_id(), item.getSid(), item.getModule_type());
                        } else {
                            // The dialog gets the nickname and user id of the person being
                            // answered, along with the ids the reply must be sent under.
                            mCommentListenter.onClickReplyDialog(item.getNickname(), item.getId(), item.getReply_primary_id(), item.getUser_id(), item.getObj_id(), item.getSid(), item.getModule_type());
                        }
                    }
                });
            }


        }
    }

}
