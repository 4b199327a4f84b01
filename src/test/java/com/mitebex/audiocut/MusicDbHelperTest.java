/*
 * Checks the music table that DbHelper.getMusicHelper() returns. bean fills every column with
 * values derived from a title, so a read-back can be compared field by field. titles reads
 * queryAll's order, so one list assertion checks both which rows exist and how they are sorted.
 * The test's steps share one set of rows, so each expected list follows from the inserts, updates
 * and deletes before it.
 */
package com.mitebex.audiocut;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.helper.db.MusicDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MusicDbHelperTest {

    /**
     * Builds an unsaved bean whose paths come from the title ("b" gives "/music/b.m4a" and
     * "/cover/b"), with a fixed duration and ratio that the read-back check expects. The caller
     * must copy insert's returned id onto the bean before update or delete.
     */
    private static EditBean bean(String title, int type, long updateTime) {
        EditBean bean = new EditBean();
        bean.title = title;
        bean.path = "/music/" + title + ".m4a";
        bean.pathCover = "/cover/" + title;
        bean.type = type;
        bean.duration = 2500000L;
        bean.ratio = 7;
        bean.updateTime = updateTime;
        return bean;
    }

    /**
     * Titles in queryAll's order, so comparing to a list checks membership and sort together.
     */
    private static List<String> titles(MusicDbHelper db) {
        List<String> titles = new ArrayList<>();
        for (EditBean b : db.queryAll()) {
            titles.add(b.title);
        }
        return titles;
    }

    @Test
    public void rowsAreStoredReadNewestFirstUpdatedAndDeletedById() {
        // TestMedia.app constructs a new DbHelper before getMusicHelper is asked for the helper.
        TestMedia.app(false);
        MusicDbHelper db = DbHelper.getMusicHelper();

        // Newest first by update time, not by insertion order.
        EditBean b = bean("b", EditBean.TYPE_MUSIC_DAT, 2000);
        // insert's return value is kept on the bean because queryById, getById, update and delete
        // all go by it.
        b.id = db.insert(b);
        EditBean a = bean("a", EditBean.TYPE_MUSIC, 1000);
        a.id = db.insert(a);
        EditBean c = bean("c", EditBean.TYPE_MUSIC_MP3, 3000);
        c.id = db.insert(c);
        // Inserted with times 2000, 1000, 3000, so sorting by descending time gives c, b, a.
        assertEquals(Arrays.asList("c", "b", "a"), titles(db));

        EditBean read = db.queryById(b.id);
        // List equality compares boxed values and an Integer never equals a Long, so the long
        // fields' literals carry an L.
        assertEquals(Arrays.asList("b", "/music/b.m4a", "/cover/b", EditBean.TYPE_MUSIC_DAT, 2500000L, 7, 2000L),
                Arrays.<Object>asList(read.title, read.path, read.pathCover, read.type, read.duration,
                        read.ratio, read.updateTime));

        // Update rewrites the row with the bean's id; a newer time moves it first.
        a.title = "a2";
        a.type = EditBean.TYPE_MUSIC_MP3_DAT;
        a.updateTime = 4000;
        // The new time 4000 beats c's 3000, so a2 now heads the list ahead of c and b.
        db.update(a);
        assertEquals(EditBean.TYPE_MUSIC_MP3_DAT, db.getById(a.id).type);
        assertEquals(Arrays.asList("a2", "c", "b"), titles(db));

        // Delete goes by id; absent ids read as null and updating one changes nothing.
        db.delete(c);
        assertNull(db.getById(c.id));
        // c's row is gone, so this update finds nothing to rewrite and adds no row.
        db.update(c);
        assertEquals(Arrays.asList("a2", "b"), titles(db));
        // A bean of type 0 is never deleted.
        b.type = 0;
        db.delete(b);
        // b's id is still valid, so only its type kept the row.
        assertEquals(Arrays.asList("a2", "b"), titles(db));
    }
}
