/*
 * Last step of the prohibition flow: combines the reason from the report popup with the day chosen
 * earlier and the comment author's id, and sends them with type 2 through
 * CommentListActivity.submitCommentList.
 */
package com.fenrivan.legal.activity;

import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.view.popwondow.ReportPopWindow;

class ProhibitionReportCallback implements ReportPopWindow.ReportListener {
    final ProhibitionCallback prohibitionCallback;
    final String day;

    ProhibitionReportCallback(ProhibitionCallback prohibitionCallback, String day) {
        this.prohibitionCallback = prohibitionCallback;
        this.day = day;
    }

    @Override
    public void onReport(String season) {
        HttpParams params = new HttpParams();

        params.put("target_user_id", prohibitionCallback.managerListener.user_id, new boolean[0]);
        // The reason is sent as season_id, the same name as the listener parameter.
        params.put("season_id", season, new boolean[0]);
        params.put("day", day, new boolean[0]);
        params.put("type", "2", new boolean[0]);
        prohibitionCallback.managerListener.activity.submitCommentList(params);
    }
}
