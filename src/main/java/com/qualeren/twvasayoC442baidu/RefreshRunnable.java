package com.qualeren.twvasayoC442baidu;

final class RefreshRunnable implements Runnable {

    final BC_C2DMList list;

    RefreshRunnable(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void run() {
        list.swipeRefresh.setRefreshing(false);
        list.refreshing = false;
        if ("0".equals("1")) {
            list.requestMessages();
        } else {
            // Every refresh requests the push list first, then counts the unread pushes.
            list.requestPushList();
        }
        list.countUnreadPushes();
    }
}
