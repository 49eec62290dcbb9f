/*
 * Holds one reply under a comment as a serializable value object, keeping every server value,
 * including ids and counts, as a String that callers must parse themselves. Each field is public
 * and also has a getter and setter, so direct writes and accessor calls change the same state. Two
 * fields start with defaults rather than null, and isOpen holds client-side state that serializes
 * along with the server values.
 */
package com.fenrivan.legal.bean;

import java.io.Serializable;

public class ReplyCommentBean implements Serializable {

    /**
     * id : 18
     * content : 红红火火恍恍惚惚辉辉煌煌
     * user_id : 4
     * sid : 41
     * imgurl
     * nickname
     * school
     * reply_primary_id : 18
     * isparse : 是否点赞 0无1有
     * parsenum : 点赞数
     * replynum : 回复数
     * fanfuinum : 反对数
     * user_identity : 职业
     * is_fandui : 是否反对 0无1有
     */

    public  String id;
    public  String content;
    public  String user_id;
    public  String time;
    public  String sid;
    public  String imgurl;
    public  String nickname;
    /**
     * Starts as "", so getHeader returns a non-null value until setHeader or a direct write puts
     * null there.
     */
    public  String header = "";
    public  String isparse;
    /**
     * Counts stay strings, so a value such as "12" must be parsed before any arithmetic, and a
     * count that was never set reads as null, not 0.
     */
    public  String parsenum;
    public  String replynum;
    public  String fanfuinum;
    public  String reply_primary_id;
    public  String user_identity;
    public  String is_fandui;
    public  String school;
    /**
     * Starts as the text "#333333"; the bean only stores it and does not check that a replacement
     * is a valid colour string.
     */
    public  String user_identity_color = "#333333";

    /**
     * Plain boolean that starts false; it is not transient, so it serializes with the rest of the
     * reply.
     */
    public boolean isOpen;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTime() {
        return time;
    }

    public String getSid() {
        return sid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSchool() {
        return school;
    }

    public String getReply_primary_id() {
        return reply_primary_id;
    }

    public String getIsparse() {
        return isparse;
    }

    public String getParsenum() {
        return parsenum;
    }

    public String getReplynum() {
        return replynum;
    }

    public String getFanfuinum() {
        return fanfuinum;
    }

    public String getUser_identity() {
        return user_identity;
    }
    public String getIs_fandui() {
        return is_fandui;
    }

    public String getHeader() {
        return header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Unlike the other setters, this one returns the bean itself, so new
     * ReplyCommentBean().setSid("41") yields a ready object in one expression.
     */
    public ReplyCommentBean setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setReply_primary_id(String reply_primary_id) {
        this.reply_primary_id = reply_primary_id;
    }
    public void setIsparse(String isparse) {
        this.isparse = isparse;
    }
    public void setParsenum(String parsenum) {
        this.parsenum = parsenum;
    }
    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }
    public void setFanfuinum(String fanfuinum) {
        this.fanfuinum = fanfuinum;
    }
    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }
    public void setIs_fandui(String is_fandui) {
        this.is_fandui = is_fandui;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getUser_identity_color() {
        return user_identity_color;
    }

    public void setUser_identity_color(String user_identity_color) {
        this.user_identity_color = user_identity_color;
    }
}
