/*
 * Implements the topic DAO on a RoomDatabase with one insertion adapter and four reusable write
 * statements, all built in the constructor on the same database. Each write method checks that it
 * is not in a suspending transaction, binds parameters by position and runs inside a database
 * transaction. Shared statements are released in a finally block. The lookup instead binds a
 * pooled query eagerly and defers running it until the returned Single is subscribed, then maps
 * the first row back to an entity.
 */
package com.telnenix.legal.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnenix.legal.db.TypeConverters;
import com.telnenix.legal.db.model.MinorTopicEntity;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MinorTopicDao_Impl implements MinorTopicDao {
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, and both insert methods use it, so they share
  // one column binding.
  private final EntityInsertionAdapter<MinorTopicEntity> __insertionAdapterOfMinorTopicEntity;

  // Each SharedSQLiteStatement compiles its query once and reuses the same statement between
  // acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExited;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExited;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTopic;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTopic_1;

  public MinorTopicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMinorTopicEntity = new EntityInsertionAdapter<MinorTopicEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below, so adding a
        // column means changing both.
        return "INSERT OR REPLACE INTO `minortopic` (`questionId`,`mTopicId`,`userId`,`appId`,`mAnsTxt`,`imgs`,`modelType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinorTopicEntity value) {
        // Each String binds SQL NULL rather than passing null to bindString, which does not accept
        // null.
        if (value.questionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.questionId);
        }
        if (value.mTopicId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mTopicId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.appId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.appId);
        }
        if (value.mAnsTxt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mAnsTxt);
        }
        // The media list is stored in one text column, and a null result from the converter is
        // stored as NULL.
        final String _tmp;
        _tmp = TypeConverters.fromMediaArrayList(value.imgs);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // modelType is a primitive int, so it is always bound and needs no null branch.
        stmt.bindLong(7, value.modelType);
      }
    };
    this.__preparedStmtOfDeleteExited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from minortopic where questionId = ? and appId=?  and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from minortopic where appId=?  and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update `minortopic` set mAnsTxt = ? where questionId = ? and mTopicId = ? and appId=? and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopic_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update `minortopic` set imgs = ? where questionId = ? and mTopicId = ? and appId=? and modelType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTopicList(List<MinorTopicEntity> questserList) {
    // The whole list is written in one transaction, so if any row throws, endTransaction runs
    // without setTransactionSuccessful and every row of this call is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorTopicEntity.insert(questserList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSingleTopic(MinorTopicEntity... minorTopicEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorTopicEntity.insert(minorTopicEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExited(String questionId, String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens, and the finally
    // block returns it for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExited.acquire();
    int _argIndex = 1;
    // A null questionId binds NULL, and since `questionId = NULL` is never true in SQL, such a
    // call deletes nothing and returns 0.
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      // This returns the count of affected rows; for example, two stored topics under one question
      // with the same appId and modelType give 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExited.release(_stmt);
    }
  }

  // Clears every row of one appId and modelType pair, regardless of question or topic.
  @Override
  public int deleteAllExited(String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExited.acquire();
    int _argIndex = 1;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExited.release(_stmt);
    }
  }

  // mAnsTxt is part of the primary key, so this rewrites a key column; if another row already has
  // the same questionId, mTopicId, appId and the new text, SQLite rejects the update with a
  // constraint error.
  @Override
  public void updateTopic(String questionId, String mTopicId, String mAnsTxt, String appId,
      int modelType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopic.acquire();
    // Placeholder 1 is the SET value and 2 to 5 are the WHERE values, so the binding order differs
    // from the method's parameter order.
    int _argIndex = 1;
    if (mAnsTxt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mAnsTxt);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTopic.release(_stmt);
    }
  }

  // Replaces only the imgs column, leaving the answer text and other fields as they are.
  @Override
  public void updateTopic(String questionId, String mTopicId, ArrayList<LocalMedia> imgs,
      String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopic_1.acquire();
    int _argIndex = 1;
    final String _tmp;
    // The new list goes through the same converter as inserts, so inserted and updated values
    // share one stored format.
    _tmp = TypeConverters.fromMediaArrayList(imgs);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTopic_1.release(_stmt);
    }
  }

  @Override
  public Single<MinorTopicEntity> getTopicList(String questionId, String appId, String mTopicId,
      int modelType) {
    final String _sql = "select * from minortopic where questionId = ? and appId=? and mTopicId = ? and modelType = ?";
    // This pooled query is sized for four arguments, which are bound now, at call time, in the
    // SQL's order: questionId, appId, mTopicId, modelType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, modelType);
    // Nothing touches the database until subscription, when RxRoom.createSingle runs this Callable
    // and emits its result or its exception.
    return RxRoom.createSingle(new Callable<MinorTopicEntity>() {
      @Override
      public MinorTopicEntity call() throws Exception {
        // The cursor is closed in the finally block whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the row mapping does not depend on the
          // table's column order.
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfMTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mTopicId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfMAnsTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "mAnsTxt");
          final int _cursorIndexOfImgs = CursorUtil.getColumnIndexOrThrow(_cursor, "imgs");
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          MinorTopicEntity _result;
          // Only the first row is mapped; since mAnsTxt is in the key but not in the filter,
          // several rows can match, and which comes first is not fixed by the query.
          if(_cursor.moveToFirst()) {
            _result = new MinorTopicEntity();
            _result.questionId = _cursor.getString(_cursorIndexOfQuestionId);
            _result.mTopicId = _cursor.getString(_cursorIndexOfMTopicId);
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.appId = _cursor.getString(_cursorIndexOfAppId);
            _result.mAnsTxt = _cursor.getString(_cursorIndexOfMAnsTxt);
            final ArrayList<LocalMedia> _tmpImgs;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImgs);
            // imgs is rebuilt from its stored text by the inverse converter.
            _tmpImgs = TypeConverters.fromMediaString(_tmp);
            _result.imgs = _tmpImgs;
            _result.modelType = _cursor.getInt(_cursorIndexOfModelType);
          } else {
            _result = null;
          }
          // No match surfaces as an EmptyResultSetException, so subscribers receive an error
          // rather than a null value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
