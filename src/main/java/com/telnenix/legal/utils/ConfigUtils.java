/*
 * Holds the app's shared constants: the key names under which values are kept in the SPUtils
 * preferences file, plus integer codes and two nested interfaces of codes. Nothing here computes
 * anything; other code reads the fields directly. SPUtils builds its USER_KEYS array from some of
 * these fields when that class is initialized, and those are the keys logout removes. The string
 * value, not the field name, is what reaches the preferences file, so changing a value makes data
 * saved under the old value unreachable.
 */
package com.telnenix.legal.utils;

/**
 * 常量
 *
 */

public class ConfigUtils {

    /** 加密key */
    public static final String desKey = "YOUR_DES_KEY";
    /** 加密key-alt */
    public static final String desKeyAlt = "YOUR_DES_KEY";

    public static final String appSecretKey = "YOUR_SECRET_KEY";

    /**
     * The three type codes run 1 to 3; secondType has the same value as typeTwo below, so a
     * comparison cannot tell which of the two a caller meant.
     */
    public static final int firstType = 1;
    public static final int secondType = 2;
    public static final int thirdType = 3;

    /** AppId */
    public static String AppId = "AppId";

    /**
     * Unlike secondType this field is not final, so assigning it elsewhere changes the value every
     * later reader sees.
     */
    public static int typeTwo=2;

    /** 个人信息 user_id */
    public static String user_id = "user_id";
    /** 个人信息 avatar */
    public static String avatar = "avatar";
    /** 个人信息 nickname */
    public static String nickname = "nickname";
    /** 个人信息 user_uuid */
    public static String user_uuid = "user_uuid";
    /** 个人信息 sex */
    public static String sex = "sex";
    /** 个人信息 str_sex */
    public static String str_sex = "str_sex";
    /** 个人信息 token */
    public static String token = "token";
    /** 个人信息 secret */
    public static String secret = "secret";
    /** 个人信息 identity */
    public static String identity = "identity";
    /** 个人信息 identity_description */
    public static String identityDescription = "identity_description";
    /** 个人信息 admin */
    public static String admin = "admin";
    /** 个人信息 ban */
    public static String ban = "ban";

    /** 当前 专业 id */
    public static String now_id = "now_id";

    /**
     * Listed in SPUtils.USER_KEYS, so clearUserData removes the stored phone on logout, unlike the
     * now_ and target_ keys nearby.
     */
    public static String phone = "phone";

    /**
     * The current-selection keys from now_id to now_major_name are not in USER_KEYS, so the stored
     * choice survives logout and only SPUtils.clear removes it.
     */
    public static String now_name = "now_name";

    public static String now_major_id = "now_major_id";

    public static String now_major_name = "now_major_name";

    public static String current_state="current_state";

    public static String COURSE_PLAY = "course_play";

    public static String current_state_title="current_state_title";

    /*登陆用户密码*/
    public static String password = "password";

    /*id*/
    public static String target_id="target_id";
    public static String target_name="target_name";

    /*目标专业id*/
    public static String target_major_id="target_major_id";
    /*目标专业名称*/
    public static String target_major_name="target_major_name";
    public static String grade_title="grade_title";
    public static String grade_id="grade_id";

    /**
     * The stored key here is complete_user_info, which differs from the field name; the
     * preferences entry is found only by the value.
     */
    public static String completeUserInfo="complete_user_info";

    //设置背景
    public static String daynight="daynight";

    //字体大小
    public static String fontsize="fontsize";

    public static String examType="exam_type";

    public static String agree="agree";

    public static String isFristDoQuestion="isFristDoQuestion";
    public static String title_new = "title_new";
    public static String exam_type_new = "exam_type_new";
    public static String type_new = "type_new";
    public static String agreelogin="agreelogin";
    /**
     * 是否测试模式
     */
    public static String isTestMode="isTestMode";
    // 用户请求重新登录广播
    public static String userReLogin = "USER_RE_LOGIN";
    /**
     * The stored key is rankTrue2, not rankTrue; entries saved under any other spelling are not
     * found through this field.
     */
    public static String rankTrue="rankTrue2";
    public static String isAddMock="isAddMock";
    public static String SYStem_Red_Dot="SYStem_Red_Dot";
    public static String SYStem_dismiss_Red_Dot="SYStem_dismiss_Red_Dot";
    public static String DISMESS_TIME="DISMESS_TIME";
    public static String startexam_time="startexam_time";
    public static String exitLogin="ExitLogin";//退出登录
    public static String loginClear="loginclear";
    public static String isceshitidan="isceshitidan";

    public static String composeInfo="composeInfo";
    public static String composeInfoimg="composeInfoimg";
    public static String exam_time="exam_time";
    public static String isPremission = "isPremission";

    public static final String subQuestion = "subquestionce";

    public static final String circleListNum = "circlrListnum";

    public static String notice="notice";
    public static String book="book";
    public static String share="share";//分享
    public static final String refreshCircle = "Refreshcircle";
    public static final String refreshComments = "Refreshcomments";
    public static final String firstStart = "FIRSTSTART";
    public static final String examIdTrue="EXAMIDTRUE";
    public static String questionids="questionids";//question_ids
    public static String major_backgroup_id="major_backgroup_id";

    /** 启动页 */
    public static String boot_page="boot_page";
    public static String major_backgroup_title="major_backgroup_title";
    public static final String isTrueCeshi = "isTrueCeshi";;

    /**
     * Interface fields are implicitly public static final. kindA and kindC are both 1, and kindB
     * and kindD are both 2, so those pairs cannot appear as separate case labels in one switch,
     * which would not compile; the values jump from 9 to 16 at kindL.
     */
    public interface StatusCode {
        public static final int kindA = 1;
        public static final int kindB = 2;
        public static final int kindC = 1;
        public static final int kindD = 2;
        public static final int kindE = 3;
        public static final int kindF = 4;
        public static final int kindG = 5;
        public static final int kindH = 6;
        public static final int kindI = 7;
        public static final int kindJ = 8;
        public static final int kindK = 9;
        public static final int kindL = 16;
        public static final int kindM = 17;
    }

    public interface ExamLevel {
        public static final int levelOne = 1;
        public static final int levelTwo = 2;
        public static final int levelThree = 3;
        public static final int levelFour = 4;
        public static final int levelFive = 5;
    }

    /**
     * A one-element array that is not final; both the reference and its element can be replaced by
     * any code.
     */
    public static String[] defaultSortOrder = new String[]{"考点顺序"};
    /**
     * Each option constant equals the number in its name, from 1 to 14, with no gaps.
     */
    public static final int optionOne = 1;
    public static final int optionTwo = 2;
    public static final int optionThree = 3;
    public static final int optionFour = 4;
    public static final int optionFive = 5;
    public static final int optionSix = 6;
    public static final int optionSeven= 7;
    public static final int optionEight = 8;
    public static final int optionNine = 9;
    public static final int optionTen = 10;
    public static final int optionEleven = 11;
    public static final int optionTwelve= 12;
    public static final int optionThirteen = 13;
    public static final int optionFourteen = 14;

    /**
     * flagOn and flagOff are 1 and 0; flagTwo adds a third state with value 2.
     */
    public static final int flagOn = 1;

    public static final int flagOff = 0;
    public static final int flagTwo = 2;

    /** 商品 label  id **/
    public static final String shopLabelIdKey = "cShopLabelId";

    /** 主题id **/
    public static final String themeIdKey = "cThemeId";

    /** 主题名称 **/
    public static final String themeNameKey = "cThemeName";
    /** 课程id **/
    public static final String courseIdKey = "cCourseId";
    /**
     * 课程名字
     */
    public static final String courseThemeNameKey = "cCourseThemeName";

    /** 课程商品id **/
    public static final String shopIdKey = "cShopId";

    /**
     * 课程商品名称
     */
    public static final String shopNameKey = "cShopName";

}
