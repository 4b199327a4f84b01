// Stand-in for the editing engine's file convertor settings (not the real SDK): values are only held.
package com.meicam.nvconvertorlib;

public class NvFileConvertConfig {
    public int videoResolution;
    public float convertStart;
    public float convertEnd;
    public int gopsize;
}
