// Stand-in for the editing engine's rational number (not the real SDK).
package com.meicam.sdk;

public class NvsRational {
    final int num, den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
