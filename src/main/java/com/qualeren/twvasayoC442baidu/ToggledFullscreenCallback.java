/*
 * Hook through which screens learn that a video entered or left fullscreen.
 */
package com.qualeren.twvasayoC442baidu;

public interface ToggledFullscreenCallback {
    void setFullscreen(boolean fullscreen);
}
