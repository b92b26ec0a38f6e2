/*
 * Callback run when the close icon of a notification item is released with the left mouse button.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

interface CloseListener {
	void close();
}
