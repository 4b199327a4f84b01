/*
 * Maps a numeric function type to everything a screen needs for it: a new fragment, a title, a
 * description and an icon background. getFunsList builds the entries shown on the home list,
 * taking each title from getTitle so the list and the other lookups always agree. Every lookup is
 * a switch with the same default, so a type with no case of its own gets the cut values everywhere
 * rather than failing.
 */
package com.mitebex.audiocut.helper;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.fragment.funs.BaseFunsFragment;
import com.mitebex.audiocut.ui.fragment.funs.FunsCutFragment;
import com.mitebex.audiocut.ui.fragment.funs.FunsDrawFragment;
import com.mitebex.audiocut.ui.fragment.funs.FunsMergeFragment;
import com.mitebex.audiocut.ui.model.FunsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio functions by type: 1 cut, 2 merge, 6 extract from video. Any other type is treated as
 * cut, so a fragment, title and icon always exist.
 */
public class FunsHelper {

    /**
     * Example: createFragment(3) matches no case, falls to default and returns a FunsCutFragment,
     * just as type 1 does.
     */
    public static BaseFunsFragment createFragment(int type) {
        // A new fragment on every call; FunsActivity adds it once.
        switch (type) {
            case 2:
                return new FunsMergeFragment();
            case 6:
                return new FunsDrawFragment();
            case 1:
            default:
                return new FunsCutFragment();
        }
    }

    /**
     * Entries come out in a fixed order: 1, 2, then 6. The icons are set here and not through
     * getIconBackground, so a new type needs an entry here as well as a case in each switch.
     */
    public static List<FunsModel> getFunsList() {
        List<FunsModel> list = new ArrayList<>();
        list.add(new FunsModel(1, R.drawable.ic_funs_cut, getTitle(1)));
        list.add(new FunsModel(2, R.drawable.ic_funs_merge, getTitle(2)));
        list.add(new FunsModel(6, R.drawable.ic_funs_extract, getTitle(6)));
        return list;
    }

    /**
     * Same fallthrough as createFragment: a type missing here shows the cut title without any
     * error.
     */
    public static String getTitle(int type) {
        switch (type) {
            case 2:
                return "音频混音";
            case 6:
                return "音频提取";
            case 1:
            default:
                return "音频裁剪";
        }
    }

    /**
     * Uses the same cases and default as getTitle, so a new type has to be added to both.
     */
    public static String getDesc(int type) {
        switch (type) {
            case 2:
                return "把多段音频叠加混合成一段";
            case 6:
                return "从视频中提取出声音";
            case 1:
            default:
                return "截取音频中的任意一段";
        }
    }

    /**
     * Returns a drawable resource id; unknown types get the cut background.
     */
    public static int getIconBackground(int type) {
        switch (type) {
            case 2:
                return R.drawable.bg_funs_merge;
            case 6:
                return R.drawable.bg_funs_extract;
            case 1:
            default:
                return R.drawable.bg_funs_cut;
        }
    }
}
