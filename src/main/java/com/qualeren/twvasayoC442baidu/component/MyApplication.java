package com.qualeren.twvasayoC442baidu.component;

import android.app.Application;

import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.i;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        g_2 config =
                new i(getApplicationContext())
                        .a()
                        .b();

        // Runs before any activity starts, so this is applied before their f_2.a() fields are
        // read.
        f_2.a().a(config);
    }
}
