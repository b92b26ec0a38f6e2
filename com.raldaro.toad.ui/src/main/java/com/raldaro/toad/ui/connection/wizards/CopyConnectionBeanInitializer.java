/*
 * Prepares a connection bean copied from an existing connector. When its name is already used by a
 * connection of the same connector class, "(1)" is appended, so "Prod" becomes "Prod(1)". The
 * password is then cleared. A single instance is created lazily and shared.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;

public class CopyConnectionBeanInitializer {

	/**
	 * Holder idiom: INSTANCE is built when getInstance is first called.
	 */
	private static class LazyHolder {
		private static final CopyConnectionBeanInitializer INSTANCE = new CopyConnectionBeanInitializer();
	}
	
	public static CopyConnectionBeanInitializer getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static final String NAME_MASK = "%s(%d)";
	
	private CopyConnectionBeanInitializer(){ }
	
	private void changeConnectionName(ConnectionBean connectionBean,
			IConnectionService connectionService, IConnector cn, int i) {
		String connectionName = connectionBean.getConnectionDetails().getConnectionName();
		if(connectionService.getConnections(cn.getClass()).stream().anyMatch(t -> connectionName.equals(t.getName()))){
			connectionBean.getConnectionDetails().setConnectionName(String.format(NAME_MASK, connectionName,i));
		}
	}

	public void prepareForCopy(ConnectionBean connectionBean, IConnector cn,
			IConnectionService connectionService) {
		changeConnectionName(connectionBean, connectionService, cn, 1);	
		connectionBean.getConnectionSettings().setPassword("");
	}

}
