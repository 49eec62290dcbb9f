package com.telnenix.legal.widget.edittext;

/**
 * Each type code is a distinct constant, so callers compare by equality.
 */
public interface EditTextType {

    int TYPE_OF_MOBILE = 0x000000B0;//手机
    int TYPE_OF_TEL = 0x000000B1;//电话
    int TYPE_OF_EMAIL = 0x000000B2;//E-mail
    int TYPE_OF_URL = 0x000000B3;//网址
    int TYPE_OF_CHZ = 0x000000B4;//纯中文
    int TYPE_OF_USERNAME = 0x000000B5;//用户名

    int TYPE_OF_NULL = 0x000000BF;//无类型
    int TYPE_OF_USER_DEFINE = 0x000000BB;//用户自定义
}
