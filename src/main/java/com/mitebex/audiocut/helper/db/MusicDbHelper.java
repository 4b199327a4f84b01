/*
 * Maps EditBean objects to and from the music table that DbHelper creates, using column constants
 * shared with DbHelper's schema. Reads build one bean per cursor row from the columns in COLUMNS.
 * Writes copy the bean's fields into ContentValues, leaving out id on insert and using it as the
 * key on update and delete. insert also remembers the bean it was given, which getLastInserted
 * returns.
 */
package com.mitebex.audiocut.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dzm.liblibrary.db.sql.Sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicDbHelper extends Sql<EditBean> {

    static final String TABLE_MUSIC = "music";
    static final String COL_ID = "id";
    static final String COL_TITLE = "title";
    static final String COL_PATH = "path";
    static final String COL_PATH_COVER = "pathCover";
    static final String COL_RATIO = "ratio";
    static final String COL_UPDATE_TIME = "update_time";
    static final String COL_DURATION = "duration";
    static final String COL_TYPE = "type";
    static final String COL_EX1 = "ex1";
    static final String COL_EX2 = "ex2";

    /**
     * Projection for both queries; columns are looked up by name, so their order here does not
     * matter.
     */
    private static final String[] COLUMNS = new String[]{
            COL_ID, COL_TITLE, COL_PATH, COL_PATH_COVER, COL_RATIO, COL_UPDATE_TIME, COL_DURATION, COL_TYPE, COL_EX1, COL_EX2};

    /**
     * Last bean passed to insert, returned by getLastInserted.
     */
    private EditBean lastInserted;

    public MusicDbHelper(SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }

    public EditBean getLastInserted() {
        return lastInserted;
    }

    @Override
    public List<EditBean> queryAll() {
        List<EditBean> entityList = new ArrayList<>();

        // Sorted ascending by update_time and then reversed below, so update times 10, 30, 20 come
        // back as 30, 20, 10.
        Cursor cursor = getReadableDatabase().query(TABLE_MUSIC, COLUMNS,
                null,
                null,
                null,
                null,
                COL_UPDATE_TIME + " asc");
        while (cursor.moveToNext()) {
            EditBean bean = new EditBean();
            bean.id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            bean.title = cursor.getString(cursor.getColumnIndex(COL_TITLE));
            bean.path = cursor.getString(cursor.getColumnIndex(COL_PATH));
            bean.pathCover = cursor.getString(cursor.getColumnIndex(COL_PATH_COVER));
            bean.updateTime = cursor.getLong(cursor.getColumnIndex(COL_UPDATE_TIME));
            bean.duration = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
            bean.ratio = cursor.getInt(cursor.getColumnIndex(COL_RATIO));
            bean.type = cursor.getInt(cursor.getColumnIndex(COL_TYPE));

            entityList.add(bean);
        }
        cursor.close();

        // Newest first
        Collections.reverse(entityList);
        return entityList;
    }

    @Override
    public EditBean queryById(long id) {
        List<EditBean> entityList = new ArrayList<>();

        // Filtering on the primary key matches at most one row, so the ordering has no effect; an
        // unknown id returns null.
        Cursor cursor = getReadableDatabase().query(TABLE_MUSIC, COLUMNS,
                COL_ID + "=?",
                new String[]{String.valueOf(id)},
                null,
                null,
                COL_UPDATE_TIME + " asc");
        while (cursor.moveToNext()) {
            EditBean bean = new EditBean();
            bean.id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            bean.title = cursor.getString(cursor.getColumnIndex(COL_TITLE));
            bean.path = cursor.getString(cursor.getColumnIndex(COL_PATH));
            bean.pathCover = cursor.getString(cursor.getColumnIndex(COL_PATH_COVER));
            bean.updateTime = cursor.getLong(cursor.getColumnIndex(COL_UPDATE_TIME));
            bean.duration = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
            bean.ratio = cursor.getInt(cursor.getColumnIndex(COL_RATIO));
            bean.type = cursor.getInt(cursor.getColumnIndex(COL_TYPE));

            entityList.add(bean);
        }
        cursor.close();

        if(entityList.size() > 0) {
            return entityList.get(0);
        }

        return null;
    }

    @Override
    public void delete(EditBean entity) {
        // Beans whose type was never set (0) are left in the table; beans of any other type are
        // deleted by id.
        if(entity.type == 0) {
            return;
        }
        getReadableDatabase().delete(TABLE_MUSIC, "id=?", new String[]{String.valueOf(entity.id)});
    }

    @Override
    public long insert(EditBean entity) {
        // Recorded before the write, so it changes even when the insert fails.
        this.lastInserted = entity;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        // id is left out so SQLite assigns a new one. The new id appears only in the return value
        // and is not written back to entity.id or lastInserted.
        cv.put(COL_TITLE, entity.title);
        cv.put(COL_PATH, entity.path);
        cv.put(COL_PATH_COVER, entity.pathCover);
        cv.put(COL_RATIO, entity.ratio);
        cv.put(COL_UPDATE_TIME, entity.updateTime);
        cv.put(COL_DURATION, entity.duration);
        cv.put(COL_TYPE, entity.type);

        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        return db.insert(TABLE_MUSIC, null, cv);
    }

    @Override
    public void update(EditBean entity) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(COL_TITLE, entity.title);
        cv.put(COL_PATH, entity.path);
        cv.put(COL_PATH_COVER, entity.pathCover);
        cv.put(COL_UPDATE_TIME, entity.updateTime);
        cv.put(COL_DURATION, entity.duration);
        cv.put(COL_RATIO, entity.ratio);
        cv.put(COL_TYPE, entity.type);

        // Overwrites every mapped column of the row whose id matches entity.id; if no row has that
        // id, nothing changes and no error is raised.
        db.update(TABLE_MUSIC, cv, "id=?", new String[]{String.valueOf(entity.id)});
    }
}
