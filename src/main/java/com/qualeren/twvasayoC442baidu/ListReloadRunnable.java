package com.qualeren.twvasayoC442baidu;

final class ListReloadRunnable implements Runnable {
    final C2DMList list;

    ListReloadRunnable(final C2DMList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.swipeRefresh.a(false);
        C2DMList.access$400(this.list);
    }
}
