/*
 * Holds one saved answer to a sub-topic of a question: its text, attached media, user, app and
 * model type. It is stored as a Room row in the minortopic table and can be passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.telnenix.legal.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Rows are unique on questionId, mTopicId, appId and mAnsTxt together; modelType is not in the
 * key, so inserting the same four values under another modelType replaces the old row.
 */
@Entity (tableName = "minortopic", primaryKeys = {"questionId", "mTopicId", "appId", "mAnsTxt"})
public class MinorTopicEntity implements Parcelable {


    // The four key fields are marked non-null, so their columns are NOT NULL, yet the no-argument
    // constructor leaves them null; callers must set all four before insertion.
    @NonNull
    public String questionId;

    @NonNull
    public String mTopicId;
    public String userId;

    @NonNull
    public String appId;

    @NonNull
    public String mAnsTxt;

    // The DAO's converter stores this as one text column, and a Parcel carries it as a typed list.
    public ArrayList<LocalMedia> imgs;

    // This is 0 unless set.
    public int modelType = 0;

    public MinorTopicEntity() { }

    protected MinorTopicEntity(Parcel in) {
        questionId = in.readString();
        mTopicId = in.readString();
        userId = in.readString();
        appId = in.readString();
        mAnsTxt = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // imgs stays null across a Parcel round trip.
        imgs = in.createTypedArrayList(LocalMedia.CREATOR);
        modelType = in.readInt();
    }

    public static final Creator<MinorTopicEntity> CREATOR = new Creator<MinorTopicEntity>() {
        @Override
        public MinorTopicEntity createFromParcel(Parcel in) {
            return new MinorTopicEntity(in);
        }

        @Override
        public MinorTopicEntity[] newArray(int size) {
            return new MinorTopicEntity[size];
        }
    };

    // Field order here is the wire format read back by the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(mTopicId);
        dest.writeString(userId);
        dest.writeString(appId);
        dest.writeString(mAnsTxt);
        dest.writeTypedList(imgs);
        dest.writeInt(modelType);
    }

    // No file descriptors are written, so this returns 0.
    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getmAnsTxt() {
        return mAnsTxt;
    }

    public void setmAnsTxt(String mAnsTxt) {
        this.mAnsTxt = mAnsTxt;
    }

    public ArrayList<LocalMedia> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<LocalMedia> imgs) {
        this.imgs = imgs;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
}
