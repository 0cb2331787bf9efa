package com.qualeren.twvasayoC442baidu.component;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(getApplicationContext())
                        .denyCacheImageMultipleSizesInMemory()
                        .build();

        // Runs before any activity starts, so this is applied before their
        // ImageLoader.getInstance() fields are read.
        ImageLoader.getInstance().init(config);
    }
}
