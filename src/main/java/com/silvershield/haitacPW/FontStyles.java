/*
 * Shared text styles: body is plain size 11, title bold size 12.
 */
package com.silvershield.haitacPW;

import java.awt.Font;

public class FontStyles {

    public static Fonts body = new Fonts(Font.PLAIN, 11, 0xFFFFFF);
    public static Fonts title = new Fonts(Font.BOLD, 12, 0xFFE080);
}
