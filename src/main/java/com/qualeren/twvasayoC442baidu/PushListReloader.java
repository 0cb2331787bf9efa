/*
 * Runnable that ends the pull-to-refresh state on a SubscripteList, then starts a fresh load of
 * its push records from the database and recounts unread pushes.
 */
package com.qualeren.twvasayoC442baidu;

final class PushListReloader implements Runnable {
	final SubscripteList list;

	PushListReloader(SubscripteList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		list.refreshLayout.setRefreshing(false);
		list.refreshing = false;
		new PushLoadTask(list, (byte) 0).execute(new Void[0]);
		list.countUnreadPushes();
	}
}
