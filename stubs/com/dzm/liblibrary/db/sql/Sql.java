// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.db.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** Table access over a SQLiteOpenHelper; opens nothing until a database is asked for. */
public abstract class Sql<T> {

    private final SQLiteOpenHelper helper;

    public Sql(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public abstract List<T> queryAll();

    /** The row with this id, or null. */
    public abstract T queryById(long id);

    public abstract void delete(T t);

    /** The new row id, -1 on failure. */
    public abstract long insert(T t);

    public abstract void update(T t);

    /** Same as queryById. */
    public T getById(long id) {
        return queryById(id);
    }
}
