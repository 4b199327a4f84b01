// Stand-in for the ad library's com.adzz.base.AdType (not the real ad SDK); used only as a parameter type.
package com.adzz.base;

public enum AdType {
}
