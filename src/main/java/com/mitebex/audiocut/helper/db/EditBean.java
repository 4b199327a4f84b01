/*
 * Plain serializable record for one row of the music table, read and written field by field by
 * MusicDbHelper.
 */
package com.mitebex.audiocut.helper.db;

import java.io.Serializable;

public class EditBean implements Serializable {

    /**
     * Values for type; a type that was never set stays 0, which none of these use and which
     * MusicDbHelper.delete skips.
     */
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_DRAFT = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_MUSIC_MP3 = 4;
    public static final int TYPE_MUSIC_DAT = 5;
    public static final int TYPE_MUSIC_MP3_DAT = 6;

    public long id;
    public String title;
    public String path;
    public String pathCover;

    public long updateTime;
    public long duration;


    public int ratio;
    public int type;//数据类型
}
