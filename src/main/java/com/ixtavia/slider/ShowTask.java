package com.ixtavia.slider;

/**
 * Opens the list: the content slides fully in.
 */
class ShowTask implements Runnable {
	final SliderLayout owner;

	ShowTask(SliderLayout owner) {
		this.owner = owner;
	}

	public void run() {
		owner.isOpen = true;
		// A margin of 0 undoes HideTask's negative margin.
		owner.contentParams.leftMargin = 0;
		owner.contentLayout.setLayoutParams(owner.contentParams);
	}
}
