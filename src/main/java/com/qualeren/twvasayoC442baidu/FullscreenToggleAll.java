package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.WindowManager;

final class FullscreenToggleAll implements FullscreenCallback2 {
    final StoreAll store;

    FullscreenToggleAll(StoreAll paramStoreAll) {
        this.store = paramStoreAll;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void setFullscreen(boolean paramBoolean) {
        if (paramBoolean) {
            WindowManager.LayoutParams attributes = this.store.getWindow().getAttributes();
            int withFullscreen = attributes.flags | 0x400;
            attributes.flags = withFullscreen;
            int withKeepScreenOn = attributes.flags | 0x80;
            attributes.flags = withKeepScreenOn;
            this.store.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= 14)
                this.store.getWindow().getDecorView().setSystemUiVisibility(1);
        } else {
            WindowManager.LayoutParams attributes = this.store.getWindow().getAttributes();
            int withoutFullscreen = attributes.flags & 0xFFFFFBFF;
            attributes.flags = withoutFullscreen;
            int withoutKeepScreenOn = attributes.flags & 0xFFFFFF7F;
            attributes.flags = withoutKeepScreenOn;
            this.store.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= 14)
                this.store.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }
}
