// Stand-in for the editing engine's colour value (not the real SDK).
package com.meicam.sdk;

public class NvsColor {
    final float r, g, b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
