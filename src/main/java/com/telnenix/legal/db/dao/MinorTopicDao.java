/*
 * Declares the Room data-access contract for the minortopic table. It offers bulk and single
 * inserts that replace conflicting rows, deletes scoped by app and model type, per-topic updates
 * of the answer text or image list, and a one-row lookup delivered as an RxJava Single. Every
 * query filters on appId and modelType, so rows are partitioned by those two values.
 */
package com.telnenix.legal.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnenix.legal.db.model.MinorTopicEntity;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface MinorTopicDao {
    /**
     * A row conflicts when its questionId, mTopicId, appId and mAnsTxt all match an existing row,
     * and that row is then overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTopicList(List<MinorTopicEntity> questserList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSingleTopic(MinorTopicEntity... minorTopicEntities);

    /**
     * Returns the number of rows deleted.
     */
    @Query("delete  from minortopic where questionId = :questionId and appId=:appId  and modelType = :modelType")
    int deleteExited(String questionId,String appId,int modelType);

    @Query("delete  from minortopic where appId=:appId  and modelType = :modelType")
    int deleteAllExited(String appId,int modelType);

    @Query("update `minortopic` set mAnsTxt = :mAnsTxt where questionId = :questionId and mTopicId = :mTopicId and appId=:appId and modelType = :modelType")
    void updateTopic(String questionId, String mTopicId, String mAnsTxt,String appId,int modelType);

    /**
     * This shares its name with the answer-text update, and Java picks this overload when the
     * third argument is an ArrayList of media.
     */
    @Query("update `minortopic` set imgs = :imgs where questionId = :questionId and mTopicId = :mTopicId and appId=:appId and modelType = :modelType")
    void updateTopic(String questionId, String mTopicId, ArrayList<LocalMedia> imgs,String appId,int modelType);

    /**
     * Yields one entity, not a list.
     */
    @Query("select * from minortopic where questionId = :questionId and appId=:appId and mTopicId = :mTopicId and modelType = :modelType")
    Single<MinorTopicEntity> getTopicList(String questionId,String appId,String mTopicId,int modelType);

}
