/*
 * Runnable that has the presenter call refreshStatus when it runs.
 */
package com.ixtavia.slider;

class RefreshTask implements Runnable {
	final DetailPresenter presenter;

	RefreshTask(DetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void run() {
		presenter.refreshStatus();
	}
}
