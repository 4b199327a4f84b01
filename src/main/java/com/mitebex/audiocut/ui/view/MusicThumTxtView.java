/*
 * A clip label that inflates view_music_thumb_txt into itself and keeps the title and background
 * views it finds by id; the two setters write straight to them. If the layout lacks tv_music_name
 * or v_back, the lookup gives null and the matching setter fails.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.audiocut.R;

public class MusicThumTxtView extends RelativeLayout {
    private TextView titleView;
    private View backgroundView;

    public MusicThumTxtView(Context context) {
        this(context, null);
    }

    public MusicThumTxtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicThumTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_music_thumb_txt, this, true);
        titleView = findViewById(R.id.tv_music_name);
        backgroundView = findViewById(R.id.v_back);
    }

    public void setMusicTxt(String txt) {
        titleView.setText(txt);
    }

    public void setVBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

}
