// Stand-in for the editing engine's video effect (not the real SDK): parameters are only held.
package com.meicam.sdk;

/**
 * Parameters and region settings are only stored and never applied to any image; getFloatVal
 * returns 0 for any name not set through setFloatVal.
 */
public class NvsVideoFx extends NvsFx {
    private final String builtinName;
    private boolean regional;
    private float[] region;

    NvsVideoFx(String builtinName) {
        this.builtinName = builtinName;
    }

    public String getBuiltinVideoFxName() {
        return builtinName;
    }

    public double getFloatVal(String name) {
        Object value = params.get(name);
        return value instanceof Double ? (Double) value : 0;
    }

    public void setIntVal(String name, int value) {
        params.put(name, value);
    }

    public void setStringVal(String name, String value) {
        params.put(name, value);
    }

    public void setColorVal(String name, NvsColor value) {
        params.put(name, value);
    }

    public void setPosition2DVal(String name, NvsPosition2D value) {
        params.put(name, value);
    }

    public void setPosition3DVal(String name, NvsPosition3D value) {
        params.put(name, value);
    }

    public void setRegional(boolean regional) {
        this.regional = regional;
    }

    public void setRegion(float[] region) {
        this.region = region;
    }
}
