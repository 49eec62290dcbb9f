package com.telnenix.legal.activity.circle.iml;

import com.lzy.okgo.model.HttpParams;

/**
 * What a post's header (CircleInfoHeader) asks of the screen that shows it: the requests on the
 * post, and the collect mark to show.
 */
public interface CircleListener {
    /** Deletes the post (aid). */
    void deleteCircleData(HttpParams params);

    /** Bans the post's author (target_user_id, day, season_id). */
    void mForbiddenwords(HttpParams params);

    /** Votes (aid, option_id). */
    void getTopicData(HttpParams params);

    /** Agrees or opposes (aid, type 1 agree / 2 oppose, flag 1 on / 2 off). */
    void opporAction(HttpParams params);

    /** Shows whether the user collected the post ("0" no). */
    void mCollectStatus(String status);
}
