/*
 * Keeps one status-message provider per connector and shows a status message when the active
 * connection changes. The DI container calls connectorChanged with the value named
 * "edge.ActiveConnection". That method checks the same warning condition the provider uses, then
 * hands the cached provider to StatusMessageService, with the provider's default message or
 * without any message. The provider map is static, so all instances of this service share it.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.util.logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;

@Creatable
@Singleton
public class ConnectionStatusMessageProviderService {
	@Inject
	private ActiveConnectionService acs;
	
	/**
	 * Keyed by connector. Nothing in this class removes entries, so each connector seen keeps its
	 * provider.
	 */
	private static Map<IConnector, IStatusEventProvider> providers = new ConcurrentHashMap<>(); 
	
	public IStatusEventProvider getProviderForConnector(IConnector connector) {
		// The provider is created lazily on the first request, and later calls for the same
		// connector return that same object.
		if (!providers.containsKey(connector))
			providers.put(connector, new ConnectionStatusMessageProvider(acs, connector));
		
		return providers.get(connector);
	}
	
	/**
	 * Handles changing of active connection and displays default status message for the connection.
	 * @param cn Currently active connector.
	 */
	@Inject
	@Optional
	public void connectorChanged(@Named("edge.ActiveConnection") IConnector cn) {
		Logger.getLogger(this.getClass()).debug("Active connector changed: " + cn);
		
		if (cn.isLoggedOn() && !ActiveContainerService.getInstance().getActiveContainerSelectedByUserName(cn).isEmpty() && (cn.getDefaultContainer()==null)) {
			// show the provider's default message
			StatusMessageService.getInstance().showMessage(
					getProviderForConnector(cn), 
					getProviderForConnector(cn).getDefaultStatusMessage() );			
		} else {
			// show the provider without an explicit message
			StatusMessageService.getInstance().showMessage(
					getProviderForConnector(cn));
		}
	}
 }
