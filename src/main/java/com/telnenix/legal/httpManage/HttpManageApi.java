/*
 * Holds the HTTP endpoint addresses the client calls, as public static String fields that other
 * classes read directly; there are no methods and no state beyond these values. Most fields append
 * a path to the base host in webCommonApi, so editing that one field moves all of them together. A
 * few point to other hosts, or spell the base host out in full, and must be edited on their own.
 * Final fields built only from literals and webCommonApi are compile-time constants that the
 * compiler copies into calling classes, while the non-final ones are set when the class loads and
 * can be reassigned at runtime by any code.
 */
package com.telnenix.legal.httpManage;

/**
 * Declares no constructor, so the default public one exists, but an instance carries nothing
 * because every member is static.
 */
public class HttpManageApi {
    /**
     * Because this is a final literal, every final field below that is built only from it and
     * literals is itself a constant expression. Callers get those values inlined when they are
     * compiled, so a change here reaches them only after they are recompiled.
     */
    public static final String webCommonApi = "https://service.exam-prep.example";
    /**
     * No other field here is built from this one; they repeat the script path after webCommonApi
     * themselves, so editing only this value leaves every other endpoint where it was.
     */
    public static final String mCommonApi = webCommonApi + "/index.php";
    /**
     * A different host that ends with a slash, so callers can append a relative path directly with
     * no separator; it does not follow changes to webCommonApi.
     */
    public static final String questionwebApi = "https://quiz.exam-prep.example/";

    // 登录
    public static final String mLoginApi = webCommonApi + "/index.php/api/user/login";
    /**
     * Not final, unlike the login field above. Code that reassigns it at runtime changes what
     * every later reader sees, because non-final statics are read on each access rather than
     * inlined.
     */
    public static String mRegisterApi = webCommonApi + "/index.php/api/user/register";

    /**
     * Two path styles share the same base: lowercase api/group/action paths like this one, and
     * capitalised Module/Main/action paths like the next line. Only the route the server resolves
     * differs.
     */
    public static final String goodsListUrl = webCommonApi + "/index.php/api/shop/goodsList";
    public static final String goodsCategoryUrl = webCommonApi + "/index.php/Shop/Main/goodsCategory";
    public static final String mareaUrl = webCommonApi + "/index.php/Shop/Main/area";
    public static final String goodsDetailURL = webCommonApi + "/index.php/Shop/Main/goodsDetail";
    public static final String goodsDetailHtmlUrl = webCommonApi + "/index.php/api/shop/goodeDetailWeb";
    /**
     * The order endpoint sits in the api/shop group, while the fee, order detail and order list
     * fields nearby use the Shop/Main style; the newer api/shop counterparts appear further down.
     */
    public static final String mcreateOrderUrl = webCommonApi + "/index.php/api/shop/order";
    public static final String morderFeeUrl = webCommonApi + "/index.php/Shop/Main/orderFee";
    public static final String mGoodsgetOrder = webCommonApi + "/index.php/Shop/Main/userOrdersDetail";
    /**
     * A user-state endpoint placed among the shop fields; it belongs to the api/user group like
     * login and register.
     */
    public static final String userCurrentStateApi = webCommonApi + "/index.php/api/user/currentState";
    public static final String mOrderTwoList = webCommonApi + "/index.php/Shop/Main/userOrders";
    //地址接口
    public static final String mgetUserAddressUrl = webCommonApi + "/index.php/Shop/Main/getUserAddress";
    /**
     * Editing and setting the default address go through Shop/Main actions. The api/shop address
     * fields further down are separate strings and do not change when these do.
     */
    public static final String meditUserAddressUrl = webCommonApi + "/index.php/Shop/Main/editUserAddress";
    public static final String mUserDefaultAddress = webCommonApi + "/index.php/Shop/Main/userDefaultAddress";
    public static final String msetUserDefaultAddressUrl = webCommonApi + "/index.php/Shop/Main/setUserDefaultAddress";


    //客服服务时间
    public static final String mKefuTime = webCommonApi + "/index.php/Shop/Main/customerServiceOnline";

//检测邀请码是否正确
    public static String checkInviteCodeApi = webCommonApi + "/index.php/api/user/checkInviteCode";

    //专业背景
    public static final String majorBackgroundApi = webCommonApi + "/index.php/api/user/majorBackground";
    //标签接口
    public static final String mlabelUrl = webCommonApi + "/index.php/question/main/label";
    /**
     * The label list uses the question/main style, but setting a user's label uses the
     * api/question group, so the two related calls do not share a path prefix.
     */
    public static final String muserLabelUrl = webCommonApi + "/index.php/api/question/setUserLabel";

    // 刷题
    public static final String mGetQuestionApi = webCommonApi + "/index.php/api/question/lists";
    public static final String mnoteApi = webCommonApi + "/index.php/api/question/note";
    public static final String mErrorRecoveryApi = webCommonApi + "/index.php/api/question/recordError";
    public static final String mRedoApi = webCommonApi + "/index.php/question/main/redo";
    /**
     * Clears answers for the api/answer group; the unit-level counterpart is msetClearBatchApi
     * under api/unitAnswer.
     */
    public static final String mcleanBatchApi = webCommonApi + "/index.php/api/answer/clear";
    /**
     * Holds the same string as mUpdata and mDeleteUrl below. The three are independent fields, so
     * reassigning one of the non-final ones leaves the others pointing at the old value.
     */
    public static final String mpublishApi = webCommonApi + "/index.php/api/comment/comment";

    /**
     * This field and the next hold identical strings, so the getter and poster names resolve to
     * one address.
     */
    public static  String mgetBatchUrl = webCommonApi + "/index.php/api/exam/answer";
    public static  String mPostBatchUrl = webCommonApi + "/index.php/api/exam/answer";
    public static String mgetCommentReplyApi = webCommonApi + "/index.php/api/comment/commentReply";
    public static String mListchapterUrl = webCommonApi+ "/index.php/api/unit/info";

    /**
     * Non-final exam statistics address, in the same api/exam group as the batch fields above.
     */
    public static String mStatsUrl = webCommonApi + "/index.php/api/exam/stat";


    /**
     * Similar names, different routes: this field uses api/answer/answer, while the next uses the
     * question/main batchAnswer action.
     */
    public static final String mPostAnsweredApi = webCommonApi + "/index.php/api/answer/answer";
    public static final String mPostAnsweredURL = webCommonApi + "/index.php/question/main/batchAnswer";
    public static final String mAnsweredQuestionURL = webCommonApi + "/index.php/question/sets/getUserAnswer";
    public static final String mClearAnsweredURL = webCommonApi + "/index.php/question/sets/cleanBatch";
    /**
     * The question/main and question/sets styles continue here alongside the api/comment and
     * api/question fields that follow.
     */
    public static final String mGetUserAnswerApi = webCommonApi + "/index.php/question/main/getUserAnswer";
    public static final String mCommentListApi = webCommonApi + "/index.php/api/comment/list";
    public static final String commentsForOneQuestionApi = webCommonApi + "/index.php/api/comment/commentsForOneQuestion";
    public static final String mQuestionDataURL = webCommonApi + "/index.php/api/question/statistics";
    public static final String mCollectionApi = webCommonApi + "/index.php/api/collection/question";
    public static final String mredoList = webCommonApi + "/index.php/question/sets/redo";
    // 个人中心
    public static final String mAvatarApi = webCommonApi + "/index.php/api/user/avatar";
    public static String mreportUrl = webCommonApi + "/index.php/api/user/report";
    public static final String mUpdatePwdUrl = webCommonApi + "/index.php/api/user/pwd";
    public static final String cancellationApi = webCommonApi + "/index.php/api/user/cancellation";
    public static final String authCodeApi = webCommonApi + "/index.php/api/user/authCode";
    /**
     * The user-update fields differ: this final one uses api/user/userInfo, while muserUpdateApi
     * on the next line uses the User/Main/userUpdate action and is not final.
     */
    public static final String userUpdateApi = webCommonApi + "/index.php/api/user/userInfo";
    public static String muserUpdateApi = webCommonApi + "/index.php/User/Main/userUpdate";
    public static final String mGetUserInfoUrl = webCommonApi + "/index.php/User/Main/getUserInfo";
    public static String mBanUrl = webCommonApi + "/index.php/api/user/ban";
    public static String technicalSupportApi = webCommonApi + "/index.php/api/user/customerService";
    public static String versionApi = webCommonApi + "/index.php/api/client/version";
    /**
     * Same string as mpublishApi and mDeleteUrl.
     */
    public static String mUpdata = webCommonApi + "/index.php/api/comment/comment";


    //个人中心
    public static String mGetGraduateTimeUrl = webCommonApi + "/index.php/api/user/graduateTime";
    public static String mmoreUrl = webCommonApi + "/index.php/question/sets/more";

    //退出登录
    public static final String logoutApi = "https://portal.exam-prep.example/web/logout.html?type=ftk";

    /**
     * Spells the base host out literally instead of using webCommonApi, as do the two agreement
     * and privacy fields below, so a change to webCommonApi does not move them. They address
     * static HTML pages rather than the index.php script.
     */
    public static String productApi = "https://service.exam-prep.example/web/introduceftk.html";
    //用户协议接口
    public static String useragreementApi = "https://service.exam-prep.example/web/user-agreeftk.html";
    //隐私政策接口
    public static String privacyApi = "https://service.exam-prep.example/web/privacy_law.html";

    public static String reddotApi = webCommonApi + "/index.php/api/comment/redDot";


    /**
     * The api/shop group starts here. userAddressApi and adduserAddressApi on the following lines
     * hold identical strings.
     */
    public static String shippingAddressApi = webCommonApi + "/index.php/api/shop/shippingAddress";
    public static String shoplabelsApi = webCommonApi + "/index.php/api/shop/labels";
    public static String userAddressApi = webCommonApi + "/index.php/api/shop/userAddress";
    public static String adduserAddressApi = webCommonApi + "/index.php/api/shop/userAddress";
    /**
     * Identical to userDefaultAddressnewApi further down; each can be reassigned independently.
     */
    public static String userDefaultAddressApi = webCommonApi + "/index.php/api/shop/userDefaultAddress";
    public static final String userGradeApi = webCommonApi + "/index.php/api/user/grade";//年级
    public static final String userForReferenceApi = webCommonApi + "/index.php/api/user/forReference";

    /**
     * Uses a course/course route, unlike the api/course and api/chapter fields on the next two
     * lines.
     */
    public static final String getCategoryParentApi = webCommonApi + "/index.php/course/course/getCategoryParent";
    public static final String getCategoryApi = webCommonApi + "/index.php/api/course/list";
    public static final String getChapterListApi = webCommonApi + "/index.php/api/chapter/list";
    /**
     * Non-final client start-page endpoint in the api/client group, the same group as versionApi.
     */
    public static  String mstartPageApi = webCommonApi + "/index.php/api/client/start";

    /**
     * Share uses an Activity/main route, separate from the api/activity share fields further down.
     */
    public static String mshareApi = webCommonApi + "/index.php/Activity/main/share";

    //推送接口
    public static String mjpshgetApi = webCommonApi + "/index.php/jpush/list/get";
    //预约听课
    public static String morderApi = webCommonApi + "/index.php/Live/Main/order";
    //获取直播
    public static String getLivesApi = webCommonApi + "/index.php/Live/Main/getLives";
    /**
     * The live-course endpoints all use the Live/Main style rather than the api groups.
     */
    public static String mgetLivesInfoApi = webCommonApi + "/index.php/Live/Main/getLivesInfo";

    /**
     * The video token comes from the api/course group.
     */
    public static String mVideotoken = webCommonApi + "/index.php/api/course/token";

    /**
     * Go by the paths here: majorUrl2 resolves to majorList and majorUrl, on the next line,
     * resolves to areaList.
     */
    public static String majorUrl2 = webCommonApi + "/index.php/api/user/majorList";
    public static String majorUrl = webCommonApi + "/index.php/api/user/areaList";


    /**
     * The api/shop fields from here to areanewApi mirror the older Shop/Main goods, fee, order and
     * area actions near the top of the class.
     */
    public static String userDefaultAddressnewApi = webCommonApi+"/index.php/api/shop/userDefaultAddress";
    public static String goodsNewApi = webCommonApi+"/index.php/api/shop/goods";
    public static String orderFeenewApi = webCommonApi+"/index.php/api/shop/orderFee";
    public static String orderInfoSetApi = webCommonApi+"/index.php/api/shop/orderInfo";
    public static String userOrdersnewApi = webCommonApi+"/index.php/api/shop/userOrders";
    public static String areanewApi = webCommonApi+"/index.php/api/shop/area";


    /**
     * The api/volunteer group covers grade, rank and report upload here, and the college through
     * subject lookups below.
     */
    public static String gradeApi = webCommonApi+"/index.php/api/volunteer/grade";
    public static String rank2Api = webCommonApi+"/index.php/api/volunteer/rank";
    public static String uploadApi = webCommonApi+"/index.php/api/volunteer/uploadReport";
    public static String commentnewApi = webCommonApi+"/index.php/api/miniComment/comment";//获取单条评论
    public static String publishcommentsApi = webCommonApi+"/index.php/api/miniComment/comments";//获取评论列表

    /**
     * Each lookup field in this block appends a single action name to the api/volunteer path.
     */
    public static String getCollegeApi = webCommonApi+"/index.php/api/volunteer/college";
    public static String getDirectionApi = webCommonApi+"/index.php/api/volunteer/direction";
    public static String getMajorApi = webCommonApi+"/index.php/api/volunteer/major";
    public static String getRegionApi = webCommonApi+"/index.php/api/volunteer/region";
    public static String getSchoolApi = webCommonApi+"/index.php/api/volunteer/school";
    public static String getSubjectApi = webCommonApi+"/index.php/api/volunteer/subject";


    /**
     * A year list in its own api/years group.
     */
    public static String yearlistApi = webCommonApi+"/index.php/api/years/list";

    /**
     * Exam redo uses api/exam, while mRedoApi above uses question/main.
     */
    public static String examredoApi = webCommonApi+"/index.php/api/exam/redo";

    /**
     * Five of the six api/analysis actions (analysis, own, uploadImg, power, viewpoint) have
     * counterparts in the api/unitAnalysis block below; allList has none.
     */
    public static String analysisApi = webCommonApi+"/index.php/api/analysis/analysis";
    public static String allListApi = webCommonApi+"/index.php/api/analysis/allList";
    public static String ownanalysisApi = webCommonApi+"/index.php/api/analysis/own";
    public static String analysisImgApi = webCommonApi+"/index.php/api/analysis/uploadImg";
    public static String powerApi = webCommonApi+"/index.php/api/analysis/power";
    public static String viewpointApi = webCommonApi+"/index.php/api/analysis/viewpoint";
    /**
     * The api/unitAnalysis block starts here and lists its actions in a different order from the
     * api/analysis block.
     */
    public static String viewpointSetApi = webCommonApi+"/index.php/api/unitAnalysis/viewpoint";
    public static String powerSetApi = webCommonApi+"/index.php/api/unitAnalysis/power";
    public static String uploadImgSetApi = webCommonApi+"/index.php/api/unitAnalysis/uploadImg";
    public static String analysisSetApi = webCommonApi+"/index.php/api/unitAnalysis/analysis";
    public static String ownSetApi = webCommonApi+"/index.php/api/unitAnalysis/own";
    /**
     * These two posting endpoints use the question/main style; the exam version of post-analysis
     * is epostAnalysisApi under exam/answer.
     */
    public static String postAnalysisApi = webCommonApi+"/index.php/question/main/postAnalysis";
    public static String postAnswerRightApi = webCommonApi+"/index.php/question/main/postAnswerRight";


    /**
     * Same string as mpublishApi and mUpdata.
     */
    public static String mDeleteUrl = webCommonApi+"/index.php/api/comment/comment";
    public static String mPutPraseApi = webCommonApi+"/index.php/api/comment/praise";
    public static String mPutOpposeApi = webCommonApi+"/index.php/api/comment/oppose";
    /**
     * Upload through the capitalised Stock/File route; uploadForComment further down uses the
     * lowercase stock/file spelling.
     */
    public static String mPutCommentUploadUrl = webCommonApi+"/index.php/Stock/File/upload";
    public static String mcollection = webCommonApi+"/index.php/bbs/article/collection";
    public static String mcollectionApi = webCommonApi+"/index.php/api/bbs/collection";
    public static String mShengfen = webCommonApi+"/index.php/api/user/schoolList";
    /**
     * This field and msearchData on the next line hold identical strings.
     */
    public static String mCirclesearchApi = webCommonApi+"/index.php/bbs/article/search";
    public static String msearchData = webCommonApi+"/index.php/bbs/article/search";

    public static String collectionApi = webCommonApi+"/index.php/api/unit/collection";


    public static String myCommentApi = webCommonApi+"/index.php/comment/main/myComment";
    /**
     * Java names are case-sensitive, so myCommentApi and mycommentApi are two fields with
     * different paths: comment/main/myComment and api/comment/userComment.
     */
    public static String mycommentApi = webCommonApi+"/index.php/api/comment/userComment";

    /**
     * minfoUrl and mInfourl further down differ only by case and resolve to different paths:
     * api/exam/info and question/sets/info.
     */
    public static String minfoUrl = webCommonApi+"/index.php/api/exam/info";
    public static String mlistAndUserPermission = webCommonApi+"/index.php/api/exam/activity";
    public static String mSetListApi = webCommonApi+"/index.php/api/unit/list";

    /**
     * Same string as postSelfRatingApi further down.
     */
    public static String selfRatingApi = webCommonApi+"/index.php/api/exam/selfRating";
    public static String ashareApi = webCommonApi+"/index.php/api/questionVideo/share";
    public static String questionshareApi = webCommonApi+"/index.php/api/chapter/share";
    public static String esshareApi = webCommonApi+"/index.php/api/exam/share";
    /**
     * Three score routes exist: score here, subjectiveScore on the next line, and objectiveScore
     * in scoreAPi near the end.
     */
    public static String totalScoreApi = webCommonApi+"/index.php/api/exam/score";
    public static String subjectiveScoreApi = webCommonApi+"/index.php/api/exam/subjectiveScore";
    public static String rankingApi = webCommonApi+"/index.php/api/exam/ranking";
    public static String qactivityApi = webCommonApi+"/index.php/api/chapter/activity";
    public static String epostAnalysisApi = webCommonApi+"/index.php/exam/answer/postAnalysis";

    public static String esanalysisApi = webCommonApi+"/index.php/api/exam/analysis";

    public static String mInfourl = webCommonApi+"/index.php/question/sets/info";

    /**
     * The questionVideo group also provides the share and activity endpoints (ashareApi,
     * activityShareApi).
     */
    public static String setvinfoApi = webCommonApi+"/index.php/api/questionVideo/info";
    public static String setshareApi = webCommonApi+"/index.php/api/unit/share";
    public static String mCollectSetUrl = webCommonApi+"/index.php/question/sets/collect";
    public static String mgetList = webCommonApi+"/index.php/bbs/category/getList";

    public static String circleBlockListApi = webCommonApi + "/index.php/api/bbs/block";
    public static String customBlockApi = webCommonApi + "/index.php/api/bbs/customBlock";
    /**
     * Token secret in the api/user group; the string holds only a path, not a secret.
     */
    public static String getTokenSecretApi = webCommonApi + "/index.php/api/user/tokenSecret";
    public static String getUserSelectApi = webCommonApi + "/index.php/api/user/chooseExamType";
    public static String addUserCategorySort = webCommonApi + "/index.php/bbs/category/addUserCategorySort";


    public static String getArticleList = webCommonApi + "/index.php/api/bbs/article";
    public static String parentBlockApi = webCommonApi + "/index.php/api/bbs/parentBlock";
    public static String clearNoteApi = webCommonApi + "/index.php/api/note/clear";
    public static String circleCustomApi = webCommonApi + "/index.php/api/bbs/custom";

    /**
     * Posting an article uses api/bbs/post, while listing uses api/bbs/article on getArticleList
     * above.
     */
    public static String addArticle = webCommonApi + "/index.php/api/bbs/post";

    public static String circleThemeListApi = webCommonApi + "/index.php/api/bbs/themeList";
    public static String childrenBlockApi = webCommonApi + "/index.php/api/bbs/childrenBlock";

    public static final String mSubListApi = webCommonApi + "/index.php/api/subject/list";  //所选科目列表
    public static final String mSubselectApi = webCommonApi + "/index.php/api/subject/select"; //科目选择
    public static String viewArticle = webCommonApi + "/index.php/api/bbs/view";
    public static final String toMeCommentApi = webCommonApi + "/index.php/api/comment/singleCommentDetail"; //当前评论信息:
    /**
     * voteApi uses api/bbs/vote, while vote further down uses the bbs/article/vote action.
     */
    public static String voteApi = webCommonApi + "/index.php/api/bbs/vote"; //投票

    public static final String mgetNoteApi = webCommonApi + "/index.php/api/note/info";
    public static String getArticleInfo = webCommonApi + "/index.php/api/bbs/detail";
    public static String deletedate = webCommonApi + "/index.php/api/bbs/deleted";

    public static String followApi = webCommonApi + "/index.php/api/user/follow";
    public static String followListapi = webCommonApi + "/index.php/api/user/myFollow";
    /**
     * The follow and unfollow chat fields are final and use the Chat/Chat style; followApi above
     * uses api/user.
     */
    public static final String mChatFollow = webCommonApi + "/index.php/Chat/Chat/follow";
    public static final String mChatUnFollow = webCommonApi + "/index.php/Chat/Chat/unFollow";

    public static String vote = webCommonApi + "/index.php/bbs/article/vote";
    public static String getParentCate = webCommonApi + "/index.php/bbs/Category/getParentCate";
    public static String getChildCate = webCommonApi + "/index.php/bbs/Category/getChildCate";
    public static String interAction = webCommonApi + "/index.php/api/bbs/interAction";
    /**
     * The course block fields use api/course actions; getCourseBlockChangeTheme further down adds
     * api/course/custom.
     */
    public static String getCoursrBlockCourseApi = webCommonApi + "/index.php/api/course/category";
    public static String getCourseBlockListApi = webCommonApi + "/index.php/api/course/themeList";
    public static String courseJurisdictionApi = webCommonApi + "/index.php/api/course/activity";
    public static String shareDataApi = webCommonApi + "/index.php/api/course/share"; //课程分享


    /**
     * The unit-level block uses three groups: api/unit for activity, api/unitNote for images, and
     * api/unitQuestion for note, collection and answer.
     */
    public static String setactivityApi = webCommonApi + "/index.php/api/unit/activity";
    public static String setuploadImgApi = webCommonApi + "/index.php/api/unitNote/uploadImg";
    public static String setnoteApi = webCommonApi + "/index.php/api/unitQuestion/note";
    public static String setcollectionApi = webCommonApi + "/index.php/api/unitQuestion/collection";
    public static String setanswerApi = webCommonApi + "/index.php/api/unitQuestion/answer";
    public static String getCourseBlockChangeTheme = webCommonApi + "/index.php/api/course/custom";
    public static String uploadForComment = webCommonApi + "/index.php/stock/file/uploadForComment";

    /**
     * Comment images use api/storage here, separate from the stock/file route in uploadForComment
     * just above.
     */
    public static String uploadForCommentApi = webCommonApi+"/index.php/api/storage/commentImage";
    public static String setsetUserLabelApi = webCommonApi+"/index.php/api/unitQuestion/setUserLabel";
    public static String setstatisticsApi = webCommonApi+"/index.php/api/unitQuestion/statistics";
    public static String commentMessageApi = webCommonApi+"/index.php/api/comment/commentMessage";


    /**
     * Video info and course detail both come from api/course, under the videoInfo and detail
     * actions.
     */
    public static String mgetInfoApi = webCommonApi+"/index.php/api/course/videoInfo";
    public static String getSearchTypeApi = webCommonApi+"/index.php/api/question/getSearchType";
    public static String mgetChapterApi = webCommonApi+"/index.php/api/course/detail";
    public static String mseeApi = webCommonApi+"/index.php/api/course/see";
    public static String virtualUserUrl = webCommonApi+"/index.php/api/user/vestList";
    /**
     * Identical to selfRatingApi above.
     */
    public static String postSelfRatingApi = webCommonApi+"/index.php/api/exam/selfRating";
    public static String postexamAnswerRightApi = webCommonApi+"/index.php/api/exam/analysisRight";
    /**
     * A separate host ending with a slash, so a relative part appended directly lands under the
     * restore path; it does not follow webCommonApi.
     */
    public static String restoreApi = "https://storage.exam-prep.example/question/restore/";
    public static String activityShareApi = webCommonApi+"/index.php/api/questionVideo/activity";
    public static String unitListApi = webCommonApi+"/index.php/api/unit/unitList";
    public static String userStatisticsApi = webCommonApi+"/index.php/api/user/statistics";
    public static String praiseNumberApi = webCommonApi+"/index.php/api/user/praiseNumber";
    public static String expDetailApi = webCommonApi+"/index.php/api/exp/detail";
    /**
     * This field and the next are identical to mActivityPermissionAPI and mActivityShareApi
     * further down.
     */
    public static String getpermissionApi = webCommonApi+"/index.php/api/activity/permission";
    public static String getshareInfoSubApi = webCommonApi+"/index.php/api/activity/share";

    /**
     * A question-set route in the question/sets style.
     */
    public static String mQuestionSetUrl = webCommonApi+"/index.php/question/sets/question";

    /**
     * The unit question and single question info endpoints differ only in their group:
     * api/unitQuestion versus api/question.
     */
    public static String questionSetinfoApi = webCommonApi + "/index.php/api/unitQuestion/info";
    public static String questiononeinfoApi = webCommonApi + "/index.php/api/question/info";
    public static String systemMessageApi = webCommonApi+"/index.php/api/user/systemMessage";

    /**
     * Same string as getshareInfoSubApi.
     */
    public static String mActivityShareApi = webCommonApi+"/index.php/api/activity/share";
    public static String mActivityPermissionAPI = webCommonApi+"/index.php/api/activity/permission";
    public static String followUserListApi =webCommonApi+"/index.php/api/user/followList";

    public static String userCommentStatUrl =webCommonApi+"/index.php/api/comment/userCommentStat";
    /**
     * Unit advertisement from the api/client group.
     */
    public static String qunitAdApi =webCommonApi+"/index.php/api/client/unitAd";



    /**
     * The unit question list and error recording continue the api/unitQuestion group; the error
     * field is final.
     */
    public static String questionsetListApi =webCommonApi+"/index.php/api/unitQuestion/list";
    public static final String recordErrorsetApi =webCommonApi+"/index.php/api/unitQuestion/recordError";

    /**
     * The unit-level counterpart of mcleanBatchApi, under api/unitAnswer.
     */
    public static final String msetClearBatchApi =webCommonApi+"/index.php/api/unitAnswer/clear";

    public static String scoreAPi =webCommonApi+"/index.php/api/exam/objectiveScore";

    /**
     * Note image upload uses api/note, while setuploadImgApi above uses api/unitNote.
     */
    public static String noteuploadImgApi =webCommonApi+"/index.php/api/note/uploadImg";


    /**
     * Mock-exam videos use the Exam/video route; question videos use Question/Video on getVideos
     * below.
     */
    public static String getmockVideos = webCommonApi+"/index.php/Exam/video/getVideos";
    /**
     * Unit note info in the api/unitNote group; mgetNoteApi above uses api/note.
     */
    public static String notesetApi =webCommonApi+"/index.php/api/unitNote/info";


    public static String getVideos = webCommonApi+"/index.php/Question/Video/getVideos";

    /**
     * Word collection and its list sit in api/word, but word lookup uses api/translate on the last
     * field.
     */
    public static String wordCollectionApi = webCommonApi+"/index.php/api/word/collection";
    public static String wordCollectionListApi = webCommonApi+"/index.php/api/word/collectionList";
    public static String wordInfoApi = webCommonApi+"/index.php/api/translate/word";

}
