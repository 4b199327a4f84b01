// Stand-in for the editing engine's 2D position value (not the real SDK); the app only tests its type.
package com.meicam.sdk;

public class NvsPosition2D {
}
