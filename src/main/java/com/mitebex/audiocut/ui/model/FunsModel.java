package com.mitebex.audiocut.ui.model;

/**
 * One feature entry: typeIndex picks the function (1 cut, 2 merge, 6 extract) and is sent as the
 * "type" extra; iconRes and title are shown by FunsAdapter.
 */
public class FunsModel {

    public int typeIndex;
    public int iconRes;
    public String title;

    public FunsModel(int typeIndex, int iconRes, String title) {
        this.typeIndex = typeIndex;
        this.iconRes = iconRes;
        this.title = title;
    }
}
