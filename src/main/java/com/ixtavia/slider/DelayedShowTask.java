package com.ixtavia.slider;

/**
 * Runs once the screen has slid in: loads the related apps into the recommendation list.
 */
class DelayedShowTask implements Runnable {
	final DetailPresenter presenter;

	DelayedShowTask(DetailPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * This is the same call the More button (tag 4) makes.
	 */
	public void run() {
		presenter.loadRelated();
	}
}
