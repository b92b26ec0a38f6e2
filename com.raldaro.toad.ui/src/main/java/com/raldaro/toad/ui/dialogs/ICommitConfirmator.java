/*
 * Decides whether a commit on a connector may proceed; DEFAULT approves every request without
 * asking.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;

public interface ICommitConfirmator
{
	boolean ensureCommit(String confirmationMessage, IConnector connector);

	public static final ICommitConfirmator DEFAULT = (confirmationMessage, connector) -> true;
}
