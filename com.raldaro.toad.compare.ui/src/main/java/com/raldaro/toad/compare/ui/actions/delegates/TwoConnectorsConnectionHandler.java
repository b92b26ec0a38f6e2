package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectAdapter;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.jobs.LogonJob;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Logs on two connectors, prompting for passwords as needed, then calls run() exactly once when
 * both are logged on.
 */
public abstract class TwoConnectorsConnectionHandler {

	private IConnector firstConnector;
	private IConnector secondConnector;

	/**
	 * create listener for check if connection is established
	 */
	private final class ConnectorListener extends ObjectAdapter<IConnector> {
		private final IConnector cn;

		private ConnectorListener(IConnector cn) {
			this.cn = cn;
		}

		@Override
		protected void modelChanged(IConnector model, Object data, ModelProperty property) {
			if (isLoggedOn(model, property)) {
				cn.removeListener(this);
				doRun();
			}
		}
	}

	/**
	 * Armed by doActionOnConnectors and cleared on the first run, so that callbacks from both
	 * connectors cannot run the action twice.
	 */
	private boolean doRun = false;

	/**
	 * Connects both connectors and runs the action once both are logged on.
	 * 
	 * @param logonJob
	 *            the job for connect
	 */
	public void doActionOnConnectors(IConnector firstConnector, IConnector secondConnector, Shell activeShell, final LogonJob logonJob) {
		this.firstConnector = firstConnector;
		this.secondConnector = secondConnector;
		// Set before connecting, because an already logged-on connector calls doRun() at once.
		this.doRun = true;
		doConnect(firstConnector, activeShell, logonJob);
		doConnect(secondConnector, activeShell, logonJob);
	}

	private void doConnect(IConnector cn, Shell activeShell, LogonJob logonJob) {
		if (!(cn.isLoggedOn())) {

			IObjectListener<IConnector> cnListener = new ConnectorListener(cn);
			// The listener is added before logon starts so a quick connection event is not missed;
			// it removes itself once logged on.
			cn.addListener(cnListener);
			if (!(connect(cn, activeShell, logonJob))) {
				// On cancel the listener is dropped and doRun stays set, so run() never happens
				// for this call.
				cn.removeListener(cnListener);
			}
		} else {
			doRun();
		}
	}

	/**
	 * this method contains the action to perform after connection is
	 * established
	 */
	protected abstract void run();

	/**
	 * determine if the property of the event is CONNECTED and the connector
	 * is logged on
	 * 
	 * @return true or false if property and model are matching
	 */
	private boolean isLoggedOn(IConnector model, ModelProperty property) {
		if (property.equals(AbstractConnector.IConnectionProperties.STATE_CONNECTED) && model.isLoggedOn()) {
			return true;
		}
		return false;
	}

	/**
	 * connect unless the password dialog was cancelled
	 * 
	 * @return true if logon was started
	 */
	private boolean connect(IConnector connector, Shell activeShell, LogonJob logonJob) {

		boolean connect = true;

		if (connector.askForPassword()) {
			PasswordDialog passDlg = new PasswordDialog(activeShell, connector, new PasswordDialogBean());
			// Cancelling the dialog skips logon.
			if (passDlg.open() == Window.CANCEL) {
				connect = false;
			}
		}
		if (connect) {
			logonJob.logon(connector);
		}
		return connect;
	}

	/**
	 * Synchronized because listener callbacks from the two logons can arrive on different threads.
	 */
	private synchronized void doRun() {
		if (doRun && firstConnector.isLoggedOn() && secondConnector.isLoggedOn()) {
			doRun = false;
			run();
		}
	}
}
