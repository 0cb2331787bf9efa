/*
 * Maps a string to a fullscreen-button name by the first matching substring, returning null when
 * none matches. Checks run in order, so a string containing both "youku" and "qq" gets "x-zoomin".
 * The argument must not be null.
 */
package com.qualeren.twvasayoC442baidu;

final class FullscreenIcons {
    public static String getFullscreenIcon(String string) {
        if (string.contains("letv")) {
            return "hv_ico_screen";
        }
        if (string.contains("youku")) {
            return "x-zoomin";
        }
        if (string.contains("bilibili")) {
            return "icon-widescreen";
        }
        if (string.contains("qq")) {
            return "tvp_fullscreen_button";
        }
        return null;
    }
}
