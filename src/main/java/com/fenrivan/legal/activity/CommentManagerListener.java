/*
 * Runs the popup menu action chosen for one comment, using the fields that
 * CommentListActivity.showCommentManager copied in. Codes 1 and 5 open PublicCommentActivity to
 * reply or to edit. Code 2 copies the text, 3 asks the activity for the author's info, and 6
 * deletes through the activity. Codes 4 and 7 open report and prohibition popups, whose listeners
 * keep a reference back here to read the comment and author ids and reach the activity.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;

import com.lxj.xpopup.XPopup;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.view.popwondow.CommentManagerPopWindow;
import com.fenrivan.legal.view.popwondow.ProhibitionPopWindow;
import com.fenrivan.legal.view.popwondow.ReportPopWindow;

class CommentManagerListener implements CommentManagerPopWindow.OnMenuActionListener {
    final CommentListActivity activity;
    final String obj_id;
    final String module_type;
    final String id;
    final String pid;
    final String user_id;
    final String nickName;
    final String sid;
    final String content;
    final String s_img;
    final String b_img;
    final String times;
    final String support;
    final String oppose;

    CommentManagerListener(CommentListActivity activity, String obj_id, String module_type, String id, String pid, String user_id, String nickName, String sid, String content, String s_img, String b_img, String times, String support, String oppose) {
        this.activity = activity;
        this.obj_id = obj_id;
        this.module_type = module_type;
        this.id = id;
        this.pid = pid;
        this.user_id = user_id;
        this.nickName = nickName;
        this.sid = sid;
        this.content = content;
        this.s_img = s_img;
        this.b_img = b_img;
        this.times = times;
        this.support = support;
        this.oppose = oppose;
    }

    @Override
    public void onMenuAction(int type) {
        // Codes outside 1 to 7 do nothing.
        switch (type) {
            case 1:
                Intent intent1 = new Intent(activity, PublicCommentActivity.class);
                intent1.putExtra("obj_id", "" + obj_id);
                intent1.putExtra("module_type", "" + module_type);
                intent1.putExtra("parent_id", "" + id);
                intent1.putExtra("reply_primary_id", "" + pid);
                intent1.putExtra("to_user_id", "" + user_id);
                intent1.putExtra("nickName", "回复" + nickName);
                intent1.putExtra("isReply", true);
                intent1.putExtra("sid", sid);
                activity.startActivity(intent1);
                break;
            case 2:
                // An empty comment text skips the copy.
                if (!content.isEmpty()) {

                    DateUtils.copyText(activity.context, content);
                }
                break;
            case 3:
                activity.loadUserInfo(user_id);
                break;
            case 4:
                ReportPopWindow mReportPopWindow = new ReportPopWindow(activity);
                new XPopup.Builder(activity)
                        .f0(Boolean.FALSE)
                        .t(mReportPopWindow)
                        .M();
                // The listener is attached after the popup is shown. The chosen reason reaches
                // reportComment together with this comment's id and author.
                mReportPopWindow.setmReportListener(new ReportReasonCallback(this));
                break;
            case 5:
                // Edit mode passes the comment's current text, images, time and counts with
                // isEditing set. obj_id and the reply ids are not sent.
                Intent intent2 = new Intent(activity, PublicCommentActivity.class);

                intent2.putExtra("module_type", "" + module_type);
                intent2.putExtra("nickName", "正在编辑" + nickName + "的评论");
                intent2.putExtra("id", "" + id);
                intent2.putExtra("s_img", "" + s_img);
                intent2.putExtra("b_img", "" + b_img);
                intent2.putExtra("content", "" + content);
                intent2.putExtra("times", "" + times);
                intent2.putExtra("support", "" + support);
                intent2.putExtra("oppose", "" + oppose);
                intent2.putExtra("isEditing", true);
                intent2.putExtra("sid", sid);
                activity.startActivity(intent2);

                break;
            case 6:
                // Uses the comment's own sid, unlike the activity's deleteComment, which reads sid
                // from the intent.
                activity.deleteCommentRequest(id, pid, obj_id, sid, module_type);
                break;

            case 7:
                ProhibitionPopWindow mProhibitionPopWindow = new ProhibitionPopWindow(activity);
                new XPopup.Builder(activity)
                        .f0(Boolean.FALSE)
                        .t(mProhibitionPopWindow)
                        .M();

                // Choosing a prohibition value only opens the next popup, which asks for a reason.
                // Nothing is sent until ProhibitionReportCallback receives that reason.
                mProhibitionPopWindow.setmProhibitionListener(new ProhibitionCallback(this));

                break;

            default:

        }
    }
}
