/*
 * Opens the second step of the prohibition flow: after a day value is chosen, it shows a
 * ReportPopWindow for a reason and hands the day to ProhibitionReportCallback, which sends the
 * request. Its managerListener reference gives that last step the activity and the comment author.
 */
package com.fenrivan.legal.activity;

import com.lxj.xpopup.XPopup;
import com.fenrivan.legal.view.popwondow.ProhibitionPopWindow;
import com.fenrivan.legal.view.popwondow.ReportPopWindow;

class ProhibitionCallback implements ProhibitionPopWindow.ProhibitionListener {
    final CommentManagerListener managerListener;

    ProhibitionCallback(CommentManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    @Override
    public void onProhibitionSelected(String day) {
        ReportPopWindow mReportPopWindow = new ReportPopWindow(managerListener.activity);
        new XPopup.Builder(managerListener.activity)
                .f0(Boolean.FALSE)
                .t(mReportPopWindow)
                .M();

        mReportPopWindow.setmReportListener(new ProhibitionReportCallback(this, day));
    }
}
