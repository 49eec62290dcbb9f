package com.telnenix.legal.utils.interfaceIml;

public interface AliVideoStsIml {
    /**
     * Receives the course's "see" value and, by video id, the request for fresh STS
     * credentials, as two separate calls.
     */
    void getCourseSee(int positon);

    void mRefulSts(String title);

    /** The related video's lock asks for its activity (share to unlock) by the activity's id. */
    void mRelCourseInfoIml(String activityId);
}
