package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class SubscribeClickListener implements android.view.View.OnClickListener {

    final BC_C2DMList list;

    SubscribeClickListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(list, SubscripteList.class);
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // SubscripteList are closed.
        intent.addFlags(0x4000000);
        list.startActivity(intent);
    }
}
