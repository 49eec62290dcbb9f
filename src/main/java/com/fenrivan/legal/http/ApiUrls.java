/*
 * Central table of server endpoint addresses: one host constant feeds a base prefix ending in the
 * PHP entry script, and most other fields append a route path to that prefix. Calling code reads a
 * field and sends its request to that address. A few fields hold complete absolute addresses for
 * web pages and file locations, and these do not follow changes to the host constant. There is no
 * method and no instance state; every field is static and set once when the class loads. Final
 * fields with constant initializers are compile-time constants, while the rest are ordinary static
 * fields read at run time.
 */
package com.fenrivan.legal.http;

/**
 * Declares no constructor, so the compiler supplies a public no-argument one, but nothing here
 * needs an instance; every field is static and is reached through the class name.
 */
public class ApiUrls {

    //修改时务必检查是否正式环境
    public static final String hostUrl = "https://newapi.studyhub.example";
    /**
     * Every route below is appended to this prefix, which has no trailing slash, so each suffix
     * starts with one; for example authCode becomes the host followed by
     * /index.php/api/user/authCode. Because hostUrl and this value are both constant expressions,
     * the prefix is resolved at compile time and field order cannot leave it uninitialized.
     */
    public static final String baseUrl = hostUrl + "/index.php";

    /**
     * Points at a separate host and, unlike baseUrl, ends in a slash, so a relative name joined
     * directly after it forms a path with exactly one separator.
     */
    public static final String questionBaseUrl = "https://question.studyhub.example/";

    /**
     * Absolute page address written out in full rather than built from hostUrl, so it does not
     * follow a host change; being non-final, it is read at run time and can be reassigned.
     */
    public static String introduceHtml = "https://api.studyhub.example/web/introduce-ftk.html";

    /**
     * Final fields built from baseUrl, like this one, are constant expressions inlined into
     * callers, whereas non-final ones such as the next line are evaluated once during class
     * initialization.
     */
    public static final String authCode = baseUrl + "/api/user/authCode";
    /**
     * Module/controller/action routes, like /bbs/Category/ here or /Shop/Main/ and /User/Main/
     * elsewhere, sit alongside the /api/ routes under the same prefix; segments, including
     * capitalization, are sent exactly as written.
     */
    public static String bbsParentCategory = baseUrl + "/bbs/Category/getParentCate";
    public static String bbsBlock = baseUrl + "/api/bbs/block";
    public static String bbsDeleted = baseUrl + "/api/bbs/deleted";
    public static String userCommentStat = baseUrl + "/api/comment/userCommentStat";
    //登录
    public static final String loginUrl = baseUrl + "/api/user/login";
    /**
     * Served from /api/user/, a different route from customerServiceOnline, which lives under the
     * /Shop/Main/ controller.
     */
    public static String customerService = baseUrl + "/api/user/customerService";
    //更新用户信息
    public static String userUpdate = baseUrl + "/User/Main/userUpdate";
    //注册
    public static String registerUrl = baseUrl + "/api/user/register";
    //检测邀请码
    public static String checkInviteCode = baseUrl + "/api/user/checkInviteCode";
    //重置密码
    public static final String pwdUrl = baseUrl + "/api/user/pwd";
    //获取用户信息
    public static final String userInfo = baseUrl + "/api/user/userInfo";
    //获取用户积分
    public static final String userGrade = baseUrl + "/api/user/grade";
    public static String clientVersion = baseUrl + "/api/client/version";
    public static String majorList = baseUrl + "/api/user/majorList";
    public static String areaList = baseUrl + "/api/user/areaList";
    public static String schoolList = baseUrl + "/api/user/schoolList";
    public static String graduateTime = baseUrl + "/api/user/graduateTime";
    public static String userReport = baseUrl + "/api/user/report";
    public static String userBan = baseUrl + "/api/user/ban";
    public static String userTokenSecret = baseUrl + "/api/user/tokenSecret";
    public static String userStatistics = baseUrl + "/api/user/statistics";
    /**
     * The /question/sets/ family (redo, collect, cleanBatch, more, question, getUserAnswer, info)
     * and the /question/main/ family share action names, so setRedo and mainRedo, or setUserAnswer
     * and mainUserAnswer, resolve to different paths.
     */
    public static final String setRedo = baseUrl + "/question/sets/redo";
    public static final String avatar = baseUrl + "/api/user/avatar";
    /**
     * 查询用户当前状态
     */
    public static final String currentState = baseUrl + "/api/user/currentState";
    /**
     * 客服在线时间
     */
    public static final String customerServiceOnline = baseUrl + "/Shop/Main/customerServiceOnline";
    /**
     * 题库列表
     * 修改时务必检查是否正式环境
     */
    public static final String subjectList = baseUrl + "/api/subject/list";

    /**
     * 选择题库
     */
    public static final String subjectSelect = baseUrl + "/api/subject/select";

    /**
     * 章节列表
     * 修改时务必检查是否正式环境
     */
    public static final String chapterList = baseUrl + "/api/chapter/list";
    /**
     * Already carries a query string, so any extra parameter must be joined with an ampersand
     * rather than a question mark; like the other page addresses, it is independent of hostUrl.
     */
    public static final String logoutHtml = "https://api.studyhub.example/web/logout.html?type=ftk";
    public static final String questionLists = baseUrl + "/api/question/lists";
    /**
     * 查看问题
     */
    public static String questionInfo = baseUrl + "/api/question/info";
    /**
     * 获取题目答案
     */
    public static final String answerAll = baseUrl + "/api/answer/answerAll";
    /**
     * 题目提交接口
     */
    public static final String answerSubmit = baseUrl + "/api/answer/answer";
    /**
     * Shares the /api/answer/ controller with answerAll, answerSubmit and answerClear;
     * answerSubmit's path ends in /answer, not in a submit segment.
     */
    public static final String answerRemark = baseUrl + "/api/answer/remark";
    /**
     * 清除答案接口
     */
    public static final String answerClear = baseUrl + "/api/answer/clear";
    /**
     * Non-final, unlike setRedo and setUserAnswer in the same /question/sets/ family, so a
     * run-time reassignment reaches only code that reads this field after the change.
     */
    public static String setCollect = baseUrl + "/question/sets/collect";
    /**
     * 查看笔记
     */
    public static final String noteInfo = baseUrl + "/api/note/info";
    /**
     * 笔记清除接口
     */
    public static String noteClear = baseUrl + "/api/note/clear";
    /**
     * 章节统计
     */
    public static final String questionStatistics = baseUrl + "/api/question/statistics";
    /**
     * 问题标注接口
     */
    public static final String mainLabel = baseUrl + "/question/main/label";
    /**
     * 用户答案
     */
    public static final String mainUserAnswer = baseUrl + "/question/main/getUserAnswer";
    /**
     * 批量提交答案
     */
    public static final String batchAnswer = baseUrl + "/question/main/batchAnswer";
    /**
     * 章节清除
     */
    public static final String setCleanBatch = baseUrl + "/question/sets/cleanBatch";

    public static String setMore = baseUrl + "/question/sets/more";

    /**
     * 添加用户标签
     */
    public static final String questionLabel = baseUrl + "/api/question/setUserLabel";
    public static final String mainRedo = baseUrl + "/question/main/redo";
    /*
     * 获取用户收藏题目
     */
    public static final String questionCollection = baseUrl + "/api/collection/question";
    /*
     * 章节记录错题接口
     */
    public static final String questionRecordError = baseUrl + "/api/question/recordError";
    /*
     * 试卷记录错题接口
     */
    public static final String unitQuestionRecordError = baseUrl + "/api/unitQuestion/recordError";
    /***
     * 章节笔记
     */
    public static final String questionNote = baseUrl + "/api/question/note";
    /***
     * 试卷笔记
     */
    public static String unitQuestionNote = baseUrl + "/api/unitQuestion/note";
    public static String chooseExamType = baseUrl + "/api/user/chooseExamType";
    /**
     * 添加用户标签
     */
    public static String unitQuestionLabel = baseUrl + "/api/unitQuestion/setUserLabel";
    /**
     * Not the same route as userInfo: this one goes through the /User/Main/ controller and the
     * other through /api/user/, so swapping one field for the other changes which server route
     * handles the call.
     */
    public static final String getUserInfo = baseUrl + "/User/Main/getUserInfo";
    /**
     * 系列商城
     */
    public static final String editUserAddress = baseUrl + "/Shop/Main/editUserAddress";
    public static final String setUserDefaultAddress = baseUrl + "/Shop/Main/setUserDefaultAddress";
    public static final String mainOrderFee = baseUrl + "/Shop/Main/orderFee";
    public static final String getUserAddress = baseUrl + "/Shop/Main/getUserAddress";
    public static final String shopMainDefaultAddress = baseUrl + "/Shop/Main/userDefaultAddress";
    public static final String shopMainArea = baseUrl + "/Shop/Main/area";
    public static final String mainUserOrders = baseUrl + "/Shop/Main/userOrders";
    public static final String mainUserOrdersDetail = baseUrl + "/Shop/Main/userOrdersDetail";
    /**
     * The field name and the final path segment (cancellation) differ, so match this field to
     * server routes by its path.
     */
    public static final String cancelAccount = baseUrl + "/api/user/cancellation";

    public static String setQuestion = baseUrl + "/question/sets/question";
    public static final String setUserAnswer = baseUrl + "/question/sets/getUserAnswer";
    /***
     * 获取真题专项列表
     */
    public static String yearsList = baseUrl + "/api/years/list";
    public static String setInfo = baseUrl + "/question/sets/info";
    public static String makingsSplit = baseUrl + "/api/makings/split";
    /**获取视频答案*/
    public static String questionVideos = baseUrl + "/Question/Video/getVideos";
    /**获取视频答案*/
    public static String examVideos = baseUrl + "/Exam/video/getVideos";

    /**
     * Uses capitalized /Stock/File/ while the next field uses lowercase /stock/file/; nothing in
     * this class normalizes the strings.
     */
    public static String fileUpload = baseUrl + "/Stock/File/upload";
    public static String commentFileUpload = baseUrl + "/stock/file/uploadForComment";
    /**
     * Note, unit-note, analysis and unit-analysis image uploads each have their own route rather
     * than sharing fileUpload.
     */
    public static String noteUploadImage = baseUrl + "/api/note/uploadImg";
    public static String unitNoteUploadImage = baseUrl + "/api/unitNote/uploadImg";
    public static String unitNoteInfo = baseUrl + "/api/unitNote/info";
    public static String analysisUploadImage = baseUrl + "/api/analysis/uploadImg";
    public static String unitAnalysisUploadImage = baseUrl + "/api/unitAnalysis/uploadImg";
    public static String clientStart = baseUrl + "/api/client/start";
    public static String translateWord = baseUrl + "/api/translate/word";
    public static String wordCollection = baseUrl + "/api/word/collection";
    public static String wordCollectionList = baseUrl + "/api/word/collectionList";
    public static String interpretViewpoint = baseUrl + "/api/interpret/viewpoint";
    public static String expDetail = baseUrl + "/api/exp/detail";
    public static final String shopGoodsCategory = baseUrl + "/Shop/Main/goodsCategory";
    public static String shopLabels = baseUrl + "/api/shop/labels";
    public static final String shopGoodsList = baseUrl + "/api/shop/goodsList";
    public static final String shopOrder = baseUrl + "/api/shop/order";
    public static final String shopGoodsDetail = baseUrl + "/Shop/Main/goodsDetail";
    public static String shopGoods = baseUrl + "/api/shop/goods";
    public static String shopArea = baseUrl + "/api/shop/area";
    public static String shopShippingAddress = baseUrl + "/api/shop/shippingAddress";

    public static String vestList = baseUrl + "/api/user/vestList";

    /**
     * 上传留言图片接口
     */
    public static String commentImageUpload = baseUrl + "/api/storage/commentImage";

    public static String shopOrderInfo = baseUrl + "/api/shop/orderInfo";
    public static String shopOrderFee = baseUrl + "/api/shop/orderFee";
    public static String shopUserOrders = baseUrl + "/api/shop/userOrders";
    public static String shopDefaultAddress = baseUrl + "/api/shop/userDefaultAddress";
    public static final String goodsDetailWeb = baseUrl + "/api/shop/goodeDetailWeb";

    /**
     * Share routes exist per resource kind (course, chapter, unit, exam, activity, question
     * video), each under its own controller.
     */
    public static String courseShare = baseUrl + "/api/course/share";
    public static String chapterShare = baseUrl + "/api/chapter/share";
    public static String unitShare = baseUrl + "/api/unit/share";


    /**
     * 课程
     */
    public static final String courseCategoryParent = baseUrl + "/course/course/getCategoryParent";
    /**
     * courseCategoryParent goes through /course/course/, while this and the following course
     * routes use /api/course/.
     */
    public static String courseCategory = baseUrl + "/api/course/category";
    public static final String courseList = baseUrl + "/api/course/list";
    public static String courseCustom = baseUrl + "/api/course/custom";
    public static String courseThemeList = baseUrl + "/api/course/themeList";
    public static String courseDetail = baseUrl + "/api/course/detail";
    public static String courseToken = baseUrl + "/api/course/token";
    public static String courseSee = baseUrl + "/api/course/see";
    public static String courseActivity = baseUrl + "/api/course/activity";
    /***
     * 统考
     * */
    public static String examInfo = baseUrl + "/api/exam/info";
    public static String examAnalysis = baseUrl + "/api/exam/analysis";
    public static String examAnalysisRight = baseUrl + "/api/exam/analysisRight";
    public static String examAnswer = baseUrl + "/api/exam/answer";
    /**
     * Same string as examAnswer, but the two fields are independent, so reassigning one leaves the
     * other at its old value.
     */
    public static String examAnswerSubmit = baseUrl + "/api/exam/answer";
    public static String examStat = baseUrl + "/api/exam/stat";
    /**
     * Ends in postAnalysis like postAnalysis further down, but that field uses /question/main/
     * while this one uses /exam/answer/, so they are separate routes.
     */
    public static String examPostAnalysis = baseUrl + "/exam/answer/postAnalysis";
    public static String examActivity = baseUrl + "/api/exam/activity";

    public static String examRedo = baseUrl + "/api/exam/redo";
    public static String examScore = baseUrl + "/api/exam/score";
    public static String examRanking = baseUrl + "/api/exam/ranking";
    public static String systemMessage = baseUrl + "/api/user/systemMessage";
    public static String pushList = baseUrl + "/jpush/list/get";
    /**
     * 统考
     */
    public static String objectiveScore = baseUrl + "/api/exam/objectiveScore";
    public static String subjectiveScore = baseUrl + "/api/exam/subjectiveScore";
    public static String examShare = baseUrl + "/api/exam/share";
    public static String selfRating = baseUrl + "/api/exam/selfRating";
    /**
     * Identical to selfRating, as examAnswerSubmit is to examAnswer; whatever tells the two calls
     * apart is not part of the address.
     */
    public static String selfRatingSubmit = baseUrl + "/api/exam/selfRating";

    /**
     * 选课
     */
    public static String unitList = baseUrl + "/api/unit/unitList";
    /**
     * unitItems maps to /api/unit/list while unitList maps to /api/unit/unitList, so field names
     * do not match path segments one to one.
     */
    public static String unitItems = baseUrl + "/api/unit/list";
    public static String unitActivity = baseUrl + "/api/unit/activity";
    public static String unitInfo = baseUrl + "/api/unit/info";
    /**
     * The only final field among the unit and unit-question routes here, so callers get it inlined
     * while its neighbours are read at run time.
     */
    public static final String unitAnswerClear = baseUrl + "/api/unitAnswer/clear";
    public static String unitQuestionList = baseUrl + "/api/unitQuestion/list";
    public static String unitQuestionInfo = baseUrl + "/api/unitQuestion/info";
    public static String unitQuestionAnswer = baseUrl + "/api/unitQuestion/answer";
    public static String unitQuestionStatistics = baseUrl + "/api/unitQuestion/statistics";
    public static String unitQuestionCollection = baseUrl + "/api/unitQuestion/collection";
    public static String unitCollection = baseUrl + "/api/unit/collection";

    public static final String forReference = baseUrl + "/api/user/forReference";
    /**
     * Spells out the same host as hostUrl instead of concatenating it, so it keeps its value if
     * hostUrl is changed.
     */
    public static String privacyPolicyHtml = "https://newapi.studyhub.example/web/privacy_law.html";
    /**
     * Shares its host with introduceHtml and logoutHtml, which is not the host in hostUrl.
     */
    public static String userAgreementHtml = "https://api.studyhub.example/web/user-agreeftk.html";
    /**
     * 恢复题目文件
     */
    public static String restoreFileBase = "https://files.studyhub.example/question/restore/";
    public static String analysisOwn = baseUrl + "/api/analysis/own";
    public static String analysisPower = baseUrl + "/api/analysis/power";
    public static String analysisViewpoint = baseUrl + "/api/analysis/viewpoint";
    public static String analysisDetail = baseUrl + "/api/analysis/analysis";
    /**
     * The field name and the path's last segment (allList) differ.
     */
    public static String analysisUpdate = baseUrl + "/api/analysis/allList";

    public static String questionSearchType = baseUrl + "/api/question/getSearchType";

    /**
     * Mirrors the four /api/analysis/ routes above under /api/unitAnalysis/; the two families are
     * parallel but separate, so editing one leaves the other unchanged.
     */
    public static String unitAnalysisOwn = baseUrl + "/api/unitAnalysis/own";
    public static String unitAnalysisPower = baseUrl + "/api/unitAnalysis/power";
    public static String unitAnalysisViewpoint = baseUrl + "/api/unitAnalysis/viewpoint";
    public static String unitAnalysisDetail = baseUrl + "/api/unitAnalysis/analysis";
    /*志愿填报*/
    public static String volunteerGrade = baseUrl + "/api/volunteer/grade";
    public static String volunteerRank = baseUrl + "/api/volunteer/rank";
    public static String volunteerRegion = baseUrl + "/api/volunteer/region";
    public static String volunteerSchool = baseUrl + "/api/volunteer/school";
    public static String volunteerMajor = baseUrl + "/api/volunteer/major";
    public static String volunteerSubject = baseUrl + "/api/volunteer/subject";
    public static String volunteerUploadReport = baseUrl + "/api/volunteer/uploadReport";
    public static String volunteerCollege = baseUrl + "/api/volunteer/college";
    public static String volunteerDirection = baseUrl + "/api/volunteer/direction";
    public static String postAnalysis = baseUrl + "/question/main/postAnalysis";
    public static String postAnswerRight = baseUrl + "/question/main/postAnswerRight";

    public static String shopAddress = baseUrl + "/api/shop/userAddress";
    /**
     * shopAddress and shopUserAddress hold the same /api/shop/userAddress string, and
     * shopUserDefaultAddress below repeats shopDefaultAddress; the /Shop/Main/ address routes
     * earlier are a separate set.
     */
    public static String shopUserAddress = baseUrl + "/api/shop/userAddress";
    public static String shopUserDefaultAddress = baseUrl + "/api/shop/userDefaultAddress";

    /*活动*/
    public static String activityShare = baseUrl + "/api/activity/share";
    public static String activityPermission = baseUrl + "/api/activity/permission";
    /**
     * activityShare2 and activityPermission2 repeat the paths of activityShare and
     * activityPermission exactly; activityMainShare, under /Activity/main/, is the one that
     * differs.
     */
    public static String activityShare2 = baseUrl + "/api/activity/share";
    public static String activityPermission2 = baseUrl + "/api/activity/permission";
    public static String activityMainShare = baseUrl + "/Activity/main/share";
    public static String courseVideoInfo = baseUrl + "/api/course/videoInfo";
    public static String questionVideoInfo = baseUrl + "/api/questionVideo/info";
    public static String questionVideoActivity = baseUrl + "/api/questionVideo/activity";
    public static String questionVideoShare = baseUrl + "/api/questionVideo/share";
    /**
     * The two chat fields are final and go through /Chat/Chat/, unlike the /api/user/follow route
     * held by follow further down.
     */
    public static final String chatFollow = baseUrl + "/Chat/Chat/follow";
    public static final String chatUnFollow = baseUrl + "/Chat/Chat/unFollow";
    public static String chapterActivity = baseUrl + "/api/chapter/activity";
    /*获取直播信息*/
    public static String liveList = baseUrl + "/Live/Main/getLives";
    /**
     * Live routes use the /Live/Main/ controller; the field names drop the get prefix that the
     * path segments carry.
     */
    public static String liveInfo = baseUrl + "/Live/Main/getLivesInfo";
    public static String liveOrder = baseUrl + "/Live/Main/order";
    public static final String majorBackground = baseUrl + "/api/user/majorBackground";
    /*发现*/
    public static String bbsView = baseUrl + "/api/bbs/view";
    public static String bbsCategoryList = baseUrl + "/bbs/category/getList";
    public static String bbsPost = baseUrl + "/api/bbs/post";
    public static String bbsThemeList = baseUrl + "/api/bbs/themeList";
    public static String bbsDetail = baseUrl + "/api/bbs/detail";
    public static String bbsCollection = baseUrl + "/api/bbs/collection";
    public static String bbsInteraction = baseUrl + "/api/bbs/interAction";
    public static String bbsCustomBlock = baseUrl + "/api/bbs/customBlock";
    public static String bbsChildrenBlock = baseUrl + "/api/bbs/childrenBlock";
    public static String bbsParentBlock = baseUrl + "/api/bbs/parentBlock";
    public static String bbsArticle = baseUrl + "/api/bbs/article";
    public static String bbsVote = baseUrl + "/api/bbs/vote";
    public static String bbsChildCategory = baseUrl + "/bbs/Category/getChildCate";
    public static String articleSearchList = baseUrl + "/bbs/article/search";
    /**
     * articleSearch and articleSearchList are the same string, so both reach one route.
     */
    public static String articleSearch = baseUrl + "/bbs/article/search";
    public static String articleCollection = baseUrl + "/bbs/article/collection";
    public static String followList = baseUrl + "/api/user/followList";
    public static String myFollow = baseUrl + "/api/user/myFollow";
    public static String follow = baseUrl + "/api/user/follow";
    public static String bbsCustom = baseUrl + "/api/bbs/custom";
    public static String articleVote = baseUrl + "/bbs/article/vote";
    public static String addUserCategorySort = baseUrl + "/bbs/category/addUserCategorySort";
    /**
     * Maps to /api/client/unitAd; the field name does not mirror the path.
     */
    public static String userAd = baseUrl + "/api/client/unitAd";
    /*评论*/
    public static final String commentList = baseUrl + "/api/comment/list";
    public static final String commentPublish = baseUrl + "/api/comment/comment";
    public static String commentPost = baseUrl + "/api/comment/comment";
    /**
     * commentPublish, commentPost and commentSend all resolve to /api/comment/comment, but only
     * commentPublish is final; the other two are read at run time.
     */
    public static String commentSend = baseUrl + "/api/comment/comment";
    public static String commentRedDot = baseUrl + "/api/comment/redDot";
    public static String commentMessage = baseUrl + "/api/comment/commentMessage";
    public static final String singleCommentDetail = baseUrl + "/api/comment/singleCommentDetail";
    public static String commentReply = baseUrl + "/api/comment/commentReply";
    public static final String commentsForQuestion = baseUrl + "/api/comment/commentsForOneQuestion";
    public static String userComments = baseUrl + "/api/comment/userComment";
    public static String myComment = baseUrl + "/comment/main/myComment";
    public static String commentOppose = baseUrl + "/api/comment/oppose";
    public static String commentPraise = baseUrl + "/api/comment/praise";
    public static String miniComment = baseUrl + "/api/miniComment/comment";
    /**
     * miniComment and miniComments use a /api/miniComment/ controller separate from the
     * /api/comment/ routes above.
     */
    public static String miniComments = baseUrl + "/api/miniComment/comments";
    /**
     * 获取收藏数点赞数
     */
    public static String praiseNumber = baseUrl + "/api/user/praiseNumber";
}
