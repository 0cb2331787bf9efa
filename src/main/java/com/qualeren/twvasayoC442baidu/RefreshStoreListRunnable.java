package com.qualeren.twvasayoC442baidu;

/**
 * Runs the end of a refresh on a StoreList screen.
 */
final class RefreshStoreListRunnable implements Runnable {

	final StoreList activity;

	RefreshStoreListRunnable(StoreList activity) {
		this.activity = activity;

	}

	public final void run() {
		// Clears the refreshing state, then reloads the list.
		this.activity.refreshLayout.setRefreshing(false);
		this.activity.reloadList();
	}

}// *****<< RefreshStoreListRunnable >>*****
