/*
 * Single-method hook that Vss calls after it has delivered a fetched exit list.
 */
package org.hv.view;

public interface Callback {
	void onUpdate();
}
