/*
 * Opens the app's SQLite database, creates its single music table, and exposes it through one
 * lazily built, process-wide MusicDbHelper. getMusicHelper builds a DbHelper on first use. That
 * constructor stores the new MusicDbHelper in the static field, which is how the singleton gets
 * set.
 */
package com.mitebex.audiocut.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dzm.liblibrary.utils.LibUtils;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Set only by the constructor; getMusicHelper relies on that side effect.
     */
    private static MusicDbHelper musicHelper;

    public DbHelper() {
        // Database name and schema version 1 are fixed here; SQLiteOpenHelper calls onCreate only
        // when the database file does not yet exist.
        super(LibUtils.getContext(), "cutmedia", null, 1);
        musicHelper = new MusicDbHelper(this);
    }

    public static MusicDbHelper getMusicHelper() {
        // Checked again under the class lock so concurrent first calls build one helper. The new
        // DbHelper object is dropped because its constructor has already stored the helper.
        if(musicHelper == null) {
            synchronized (DbHelper.class) {
                if(musicHelper == null) {
                    new DbHelper();
                }
            }
        }
        return musicHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sb = new StringBuilder();
        // Column names come from MusicDbHelper so the schema and its queries share one spelling.
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
        sb.append("CREATE").append(" ").append("TABLE").append(" ").append("music").append(" ").append("(")
                .append(MusicDbHelper.COL_ID).append(" ").append("INTEGER PRIMARY KEY").append(",")
                .append(MusicDbHelper.COL_TITLE).append(" ").append("TEXT").append(",")
                .append(MusicDbHelper.COL_PATH).append(" ").append("TEXT").append(",")
                .append(MusicDbHelper.COL_PATH_COVER).append(" ").append("TEXT").append(",")
                .append(MusicDbHelper.COL_EX1).append(" ").append("TEXT").append(",")
                .append(MusicDbHelper.COL_EX2).append(" ").append("TEXT").append(",")
                .append(MusicDbHelper.COL_RATIO).append(" ").append("INTEGER").append(",")
                .append(MusicDbHelper.COL_TYPE).append(" ").append("INTEGER").append(",")
                .append(MusicDbHelper.COL_DURATION).append(" ").append("INTEGER").append(",")
                .append(MusicDbHelper.COL_UPDATE_TIME).append(" ").append("INTEGER").append(")");


        sqLiteDatabase.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
