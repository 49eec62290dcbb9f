/*
 * Provides one database for the whole process and one DAO for that database, each created the
 * first time it is asked for, under double-checked locking. getInstance builds the database from
 * the application context, so no Activity is held, and minorTopicDao then returns the same
 * MinorTopicDao_Impl on every call. While the database is built, Room calls createOpenHelper. Its
 * delegate creates or drops the single table, and when the file is opened it stores the connection
 * and starts invalidation tracking on it.
 */
package com.telnenix.legal.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telnenix.legal.db.dao.MinorTopicDao;
import com.telnenix.legal.db.dao.MinorTopicDao_Impl;
import com.telnenix.legal.db.model.MinorTopicEntity;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The app's local Room database (file legal.db): the minor-topic answers of MinorTopicEntity,
 * reached through the given {@link MinorTopicDao_Impl}. Written by hand, as no annotation
 * processor runs over the DAO: it creates the minortopic table that the _Impl's SQL and the
 * entity's fields name.
 */
@androidx.room.Database(entities = {MinorTopicEntity.class}, version = 1, exportSchema = false)
@androidx.room.TypeConverters(TypeConverters.class)
public class AppDatabase extends RoomDatabase {
    static final String NAME = "legal.db";
    // This field is volatile so that a thread which skips the lock sees either null or a fully
    // built database.
    private static volatile AppDatabase instance;
    private volatile MinorTopicDao minorTopicDao;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second null check runs inside the lock, so two threads that both passed the
                // first check cannot build two databases.
                if (instance == null) {
                    instance = new RoomDatabase.Builder<>(JvmClassMappingKt.getKotlinClass(AppDatabase.class), NAME,
                            AppDatabase::new, context.getApplicationContext()).build();
                }
            }
        }
        return instance;
    }

    // The DAO is cached per database and bound to this instance, so every caller shares one
    // MinorTopicDao_Impl.
    public MinorTopicDao minorTopicDao() {
        if (minorTopicDao == null) {
            synchronized (this) {
                if (minorTopicDao == null) {
                    minorTopicDao = new MinorTopicDao_Impl(this);
                }
            }
        }
        return minorTopicDao;
    }

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate's version 1 matches the version declared in the @Database annotation.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // mAnsTxt is part of the primary key, so rows that share questionId, mTopicId and
                // appId are kept apart only by their answer text. Two rows with the same answer
                // text for the same topic and app would clash.
                db.execSQL("CREATE TABLE IF NOT EXISTS `minortopic` (`questionId` TEXT NOT NULL, `mTopicId` TEXT NOT NULL, "
                        + "`userId` TEXT, `appId` TEXT NOT NULL, `mAnsTxt` TEXT NOT NULL, `imgs` TEXT, "
                        + "`modelType` INTEGER NOT NULL, PRIMARY KEY(`questionId`, `mTopicId`, `appId`, `mAnsTxt`))");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops only minortopic, the single table this class creates.
                db.execSQL("DROP TABLE IF EXISTS `minortopic`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Keeps the opened connection on the database before invalidation tracking starts
                // on that connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, "minortopic-1"))
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only minortopic is tracked, so observers are told about changes to that table alone.
        return new InvalidationTracker(this, "minortopic");
    }

    @Override
    public void clearAllTables() {
        // Passes false for foreign keys, since the one table declares none, and then empties
        // minortopic.
        performClear(false, "minortopic");
    }
}
