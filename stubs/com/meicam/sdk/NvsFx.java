// Stand-in for the editing engine's effect (not the real SDK): parameters are only held.
package com.meicam.sdk;

import java.util.HashMap;

public class NvsFx extends NvsObject {
    final HashMap<String, Object> params = new HashMap<>();
    private float filterIntensity = 1f;

    NvsFx() {
    }

    public void setBooleanVal(String name, boolean value) {
        params.put(name, value);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFloatVal(String name, double value) {
        params.put(name, value);
    }
}
