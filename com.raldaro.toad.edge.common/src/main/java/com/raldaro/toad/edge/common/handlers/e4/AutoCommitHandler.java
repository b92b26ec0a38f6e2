package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.core.IConnector;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Database > AutoCommit and a double-click on the status line's AutoCommit label: toggles the
 * active connection's auto-commit.
 */
public class AutoCommitHandler {

	@Execute
	public void execute(@Named("edge.ActiveConnection") IConnector connector) {
		connector.getAutoCommitState().change();
	}

	/**
	 * The command is disabled without an active connection, when logged off, or when the
	 * connection cannot switch auto-commit. Otherwise execute would receive no connector.
	 */
	@CanExecute
	public boolean canExecute(@Optional @Named("edge.ActiveConnection") IConnector connector) {
		return connector != null && connector.isLoggedOn() && connector.getAutoCommitState().isSupported();
	}

}
