/*
 * Stores minor-topic answers through the app's Room database and checks how rows are keyed and
 * removed. A worker thread runs the whole scenario, because Room rejects main-thread queries, and
 * hands any failure back to the test thread. The scenario inserts rows for two questions, two
 * topics and two modes, reads them back with their pictures, updates text and pictures in place,
 * then deletes per question and per app and mode. Its counts show which key fields each query
 * uses.
 */
package com.telnenix.legal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.EmptyResultSetException;

import com.luck.picture.lib.entity.LocalMedia;
import com.telnenix.legal.db.dao.MinorTopicDao;
import com.telnenix.legal.db.model.MinorTopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The local store of minor-topic answers: AppDatabase with its
 * MinorTopicDao_Impl, in a database file of the test's app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Every row gets user "7" and app "legal", so only question, topic, text and mode vary. imgs
     * stays unset, so a row built here reads back with null pictures.
     */
    private static MinorTopicEntity topic(String question, String topic, String text, int modelType) {
        MinorTopicEntity e = new MinorTopicEntity();
        e.questionId = question;
        e.mTopicId = topic;
        e.userId = "7";
        e.appId = "legal";
        e.mAnsTxt = text;
        e.modelType = modelType;
        return e;
    }

    @Test
    public void answersAreStoredUpdatedReadBackAndDeletedPerQuestionAndMode() throws Throwable {
        // Room refuses the main thread: the store is used from a worker, as the app would
        Throwable[] failure = new Throwable[1];
        // A lambda cannot assign a local variable, so the one-element array carries the worker's
        // failure out to the test thread.
        Thread worker = new Thread(() -> {
            try {
                storeReadUpdateDelete();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        // Rethrowing after join() makes an assertion failure on the worker fail this test instead
        // of vanishing with the thread.
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void storeReadUpdateDelete() {
        MinorTopicDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).minorTopicDao();
        MinorTopicEntity first = topic("q1", "t1", "甲的行为构成盗窃", 1);
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/a.jpg");
        first.imgs = new ArrayList<>(Arrays.asList(picture));
        dao.insertTopicList(Arrays.asList(first, topic("q1", "t2", "乙无责任", 1), topic("q2", "t1", "丙", 1)));
        // Same question and topic as the first row but mode 2, so it is kept apart from the mode-1
        // row of q1/t1.
        dao.insertSingleTopic(topic("q1", "t1", "另一模式", 2));

        MinorTopicEntity read = dao.getTopicList("q1", "legal", "t1", 1).blockingGet();
        assertEquals("甲的行为构成盗窃", read.mAnsTxt);
        assertEquals("/sdcard/a.jpg", read.imgs.get(0).getPath());
        // The q1/t2 row was built without pictures, so imgs comes back null rather than an empty
        // list.
        assertNull(dao.getTopicList("q1", "legal", "t2", 1).blockingGet().imgs);

        dao.updateTopic("q1", "t2", "乙承担赔偿责任", "legal", 1);
        assertEquals("乙承担赔偿责任", dao.getTopicList("q1", "legal", "t2", 1).blockingGet().mAnsTxt);
        // Passing the same picture twice stores a two-element list, which the next read counts.
        dao.updateTopic("q1", "t2", new ArrayList<>(Arrays.asList(picture, picture)), "legal", 1);
        assertEquals(2, dao.getTopicList("q1", "legal", "t2", 1).blockingGet().imgs.size());

        // Mode-1 rows of q1 are t1 and t2, hence 2. The mode-2 q1/t1 row survives, as the next
        // line reads.
        assertEquals(2, dao.deleteExited("q1", "legal", 1));
        assertEquals("另一模式", dao.getTopicList("q1", "legal", "t1", 2).blockingGet().mAnsTxt);
        // A single-row Rx query with no match errors with EmptyResultSetException, whose message
        // names the minortopic table. Reaching the AssertionError would mean the row was still
        // there.
        try {
            dao.getTopicList("q1", "legal", "t1", 1).blockingGet();
            throw new AssertionError("a deleted answer was read back");
        } catch (EmptyResultSetException expected) {
            assertTrue(expected.getMessage().contains("minortopic"));
        }
        // Only q2/t1 in mode 1 is left for app "legal", so exactly one row goes.
        assertEquals(1, dao.deleteAllExited("legal", 1));
    }
}
