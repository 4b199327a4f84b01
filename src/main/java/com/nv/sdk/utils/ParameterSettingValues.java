package com.nv.sdk.utils;

/**
 * Edit settings shared by the timeline builders.
 */
public class ParameterSettingValues {
    private static ParameterSettingValues sInstance;

    // Off: clips that do not fill the frame get no blurred background.
    private boolean useBackgroudBlur = false;

    public static synchronized ParameterSettingValues instance() {
        if (sInstance == null) {
            sInstance = new ParameterSettingValues();
        }
        return sInstance;
    }

    public boolean isUseBackgroudBlur() {
        return useBackgroudBlur;
    }
}
