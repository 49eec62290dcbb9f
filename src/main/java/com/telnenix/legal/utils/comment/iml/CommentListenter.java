package com.telnenix.legal.utils.comment.iml;

import android.widget.ImageView;

import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.bean.ReplyCommentBean;

/**
 * Callbacks from the comment views to the screen that hosts them. The implementer loads avatars,
 * opens user pages and reply dialogs, and handles replies, votes and list paging. Every id, type
 * code and page value crosses this interface as a String, so numeric codes such as the 1/2 types
 * are passed as text.
 */
public interface CommentListenter {
    /**
     * 加载头像Image
     *
     * @param path
     * @param imageView
     */
    public void disImageLoader(String path, ImageView imageView);

    /**
     * 点击头像 点击用户名 进入个人主页
     *
     * @param UserId 用户Id
     */
    public void onClickUserIcon(String UserId);

    /**
     * 点击回复
     * @param data
     * @param pid  该条信息Id
     * @param puid 该条用户Id
     * @param name 该条用户name
     * @param postsId   试题Id/评论Id
     * @param Type 1代表试题 2代表讨论
     * @param extra
     */
    public void onClickReplyDialog(String pid, String puid, String name,String postsId,String data,String Type,String extra);

    /**
     * 点击评论内容
     * @param hotReplyBean 　评论
     * @param replyBean   子评论
     */
    public void onClickContentDialog(CommentBean.DataBean.HotBean hotReplyBean,CommentBean.DataBean.HotBean.ReplyBean replyBean);





    /**
     * 点击赞同讨论的第一级评论
     *   @param commentId 评论ID
     *   @param type      1 赞同 2 反对
     */
    public void agreeithorOpposAnalysis(String commentId,String type,String Tag);


    /**
     * 点击回复讨论
     *   @param beCommentId    被回复评论ID
     *   @param roomId         讨论ID
     *   @param content        回复的内容
     *   @param reply_level    回复的层级
     */
    public void onClickReply(ReplyCommentBean replyCommentBean, String beCommentId, String roomId, String content, String reply_level);

    /**
     * 试题列表分页
     * @param pageNum
     * @param pageSize
     */
    public void getQuestionOneList(String pageNum, String pageSize,String taxisId);



    /**
     * 讨论点赞or取消点赞的回调
     * @param roomId
     * @param id
     * @param beCommentId
     */
    void agreeithOrcancelAapproval(String roomId,String id,String beCommentId,String type);


    /**
     * 讨论反对or取消反对的回调
     * @param roomId
     * @param id
     * @param beCommentId
     */
    void OppositionAndCancelobjections(String roomId,String id,String beCommentId,String type);

}
