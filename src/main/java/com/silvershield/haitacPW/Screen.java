package com.silvershield.haitacPW;

/** The size of the phone screen the layouts are made for. */
public class Screen {

    public static int width = 240;
    public static int height = 320;
    /**
     * These are worked out once, at class load (120 and 160). Changing width or height later
     * leaves them unchanged.
     */
    public static int centerX = width / 2;
    public static int centerY = height / 2;
}
