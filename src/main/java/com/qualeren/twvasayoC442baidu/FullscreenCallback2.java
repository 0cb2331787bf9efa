package com.qualeren.twvasayoC442baidu;

public interface FullscreenCallback2 {
    void setFullscreen(boolean fullscreen);
}
