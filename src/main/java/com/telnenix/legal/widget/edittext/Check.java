package com.telnenix.legal.widget.edittext;

import java.util.regex.Pattern;

/**
 * Checks a field's text against the pattern of its {@link EditTextType}: for example
 * {@code match(EditTextType.TYPE_OF_MOBILE, "13800000001")} before a mobile number is sent.
 */
public class Check {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern URL = Pattern.compile("^(https?://)?[\\w-]+(\\.[\\w-]+)+(/\\S*)?$");
    private static final Pattern CHZ = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}$");

    /** @return whether text is of the given type; any text passes TYPE_OF_NULL and TYPE_OF_USER_DEFINE */
    public static boolean match(int type, String text) {
        if (text == null) {
            text = "";
        }
        switch (type) {
            case EditTextType.TYPE_OF_MOBILE:
                return MOBILE.matcher(text).matches();
            case EditTextType.TYPE_OF_TEL:
                return TEL.matcher(text).matches();
            case EditTextType.TYPE_OF_EMAIL:
                return EMAIL.matcher(text).matches();
            case EditTextType.TYPE_OF_URL:
                return URL.matcher(text).matches();
            case EditTextType.TYPE_OF_CHZ:
                return CHZ.matcher(text).matches();
            case EditTextType.TYPE_OF_USERNAME:
                return USERNAME.matcher(text).matches();
            default:
                return true;
        }
    }
}
