/*
 * Holds a serializable description of one video effect: its name, a parameter map, an optional
 * float region and a flag for regional use. cloneToFx builds a copy that has its own parameter
 * map, but the map's values stay shared and the region array is handed over as the same instance;
 * clone simply delegates to it.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.HashMap;

public class VideoFxInfo implements Serializable {

    private String               fxName    = "";                                  //滤镜fxName
    private HashMap<String, Object> fxParam   = new HashMap<>();                     //滤镜参数
    private float[]              region;                                         //滤镜区域
    private boolean              isRegional;

    public static VideoFxInfo cloneToFx(VideoFxInfo srcFx) {
        VideoFxInfo fx = new VideoFxInfo();
        fx.setFxName(srcFx.getFxName());

        HashMap<String, Object> fxParamCopy = new HashMap<>();
        // Only the map is new; values such as arrays or mutable objects are still shared with the
        // source effect.
        fxParamCopy.putAll(srcFx.getFxParam());

        fx.setFxParam(fxParamCopy);
        // The region array is not copied, so changing its elements through either object shows in
        // both.
        fx.setRegion(srcFx.getRegion());
        fx.setRegional(srcFx.isRegional());

        return fx;
    }

    /**
     * setFxParam accepts null, so a null map is replaced by an empty one here, letting callers put
     * entries without a null check.
     */
    public HashMap<String, Object> getFxParam() {
        if (fxParam == null) {
            fxParam = new HashMap<>();
        }
        return fxParam;
    }


    @Override
    protected VideoFxInfo clone() {
        return cloneToFx(this);
    }


    public String getFxName() {
        return fxName;
    }

    public float[] getRegion() {
        return region;
    }

    public boolean isRegional() {
        return isRegional;
    }

    public void setFxName(String fxName) {
        this.fxName = fxName;
    }

    public void setFxParam(HashMap<String, Object> fxParam) {
        this.fxParam = fxParam;
    }

    public void setRegion(float[] region) {
        this.region = region;
    }

    public void setRegional(boolean regional) {
        isRegional = regional;
    }

}
