/*
 * Names the channel keys as String constants, so that the screen that posts and the screens that
 * observe use exactly the same text. A LiveEventBus channel is found by its key string, so a key
 * spelled differently somewhere else would reach a separate channel. Each value is the same as its
 * constant's name, and all 21 values differ.
 */
package com.telnenix.legal.event;

/**
 * Keys of the LiveEventBus channels between screens: a screen posts under a key, the screens that
 * observe that key get the value.
 */
public class LiveDataConfiguration {
    /**
     * The constants are sorted in plain character order, which puts the names that start with a
     * capital letter before the lowercase ones.
     */
    public static final String CircleChangeValueKey = "CircleChangeValueKey";
    public static final String CircleNumValueKey = "CircleNumValueKey";
    public static final String CirclePutValueKey = "CirclePutValueKey";
    public static final String CommentKey = "CommentKey";
    public static final String CourseChangeValueKey = "CourseChangeValueKey";
    public static final String CourseCommentListKey = "CourseCommentListKey";
    public static final String MyAnalysisKey = "MyAnalysisKey";
    public static final String QueSheetListCollect = "QueSheetListCollect";
    public static final String QuestionAnalysisPrivateKey = "QuestionAnalysisPrivateKey";
    public static final String QuestionListRefresh = "QuestionListRefresh";
    public static final String QuestionNoteKey = "QuestionNoteKey";
    public static final String ShopAddressAddValueKey = "ShopAddressAddValueKey";
    public static final String ShopChangeValueKey = "ShopChangeValueKey";
    public static final String ShopCommentListKey = "ShopCommentListKey";
    public static final String ShopCommentPublicCountKey = "ShopCommentPublicCountKey";
    public static final String ShopReplyCommentKey = "ShopReplyCommentKey";
    public static final String ShopShangeDataKey = "ShopShangeDataKey";
    /**
     * From here on the key names start in lowercase. They are kept exactly as spelled, because
     * lookups compare the whole string, case included.
     */
    public static final String goodsPaySuccess = "goodsPaySuccess";
    public static final String installapkinfo = "installapkinfo";
    public static final String nextquestion = "nextquestion";
    public static final String subListQuestionListKey = "subListQuestionListKey";
}
