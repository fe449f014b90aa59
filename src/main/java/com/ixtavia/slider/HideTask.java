package com.ixtavia.slider;

/**
 * Closes the list: the content slides back behind the left edge.
 */
class HideTask implements Runnable {
	final SliderLayout owner;

	HideTask(SliderLayout owner) {
		this.owner = owner;
	}

	public void run() {
		owner.isOpen = false;
		// A negative margin of the handle's width moves that much of the content past the left
		// edge.
		owner.contentParams.leftMargin = -owner.handleWidth;
		owner.contentLayout.setLayoutParams(owner.contentParams);
	}
}
