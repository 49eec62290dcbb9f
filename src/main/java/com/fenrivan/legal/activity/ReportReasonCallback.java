/*
 * Forwards the reason chosen in the report popup to CommentListActivity.reportComment, together
 * with the comment id and author id held by the CommentManagerListener it was built with.
 */
package com.fenrivan.legal.activity;

import com.fenrivan.legal.view.popwondow.ReportPopWindow;

class ReportReasonCallback implements ReportPopWindow.ReportListener {
    final CommentManagerListener managerListener;

    ReportReasonCallback(CommentManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    @Override
    public void onReport(String season) {
        managerListener.activity.reportComment(managerListener.id, season,managerListener.user_id);
    }
}
