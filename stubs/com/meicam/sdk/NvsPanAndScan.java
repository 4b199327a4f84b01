// Stand-in for the editing engine's pan-and-scan value (not the real SDK).
package com.meicam.sdk;

public class NvsPanAndScan {
    public float pan;
    public float scan;

    NvsPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }
}
