/*
 * Stops the swipe-to-refresh spinner on the push list, then reloads the list.
 */
package com.qualeren.twvasayoC442baidu;

final class ListReloadRunnable implements Runnable {
    final C2DMList list;

    ListReloadRunnable(final C2DMList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.swipeRefresh.setRefreshing(false);
        this.list.reloadList();
    }
}
