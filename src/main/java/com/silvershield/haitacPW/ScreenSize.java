/*
 * Screen under another name; it inherits the static sizes unchanged.
 */
package com.silvershield.haitacPW;

public class ScreenSize extends Screen {
}
