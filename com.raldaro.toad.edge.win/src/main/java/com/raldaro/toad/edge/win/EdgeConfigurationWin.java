/*
 * Supplies the Windows-specific parts of the shared edge configuration. Offline license checks run
 * through a command-line executable bundled under the product's install directory. Proxy discovery
 * uses the Windows, Internet Explorer and Firefox strategies.
 */
package com.raldaro.toad.edge.win;

import com.btr.proxy.search.ProxySearch;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.core.license.offline.LicenseValidator;
import com.raldaro.toad.edge.common.EdgeConfiguration;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;

public class EdgeConfigurationWin extends EdgeConfiguration
{
	private static String EXECUTABLE = "/lib/lv/cmdlic64.exe";
	private static String CUSTOM_STRING = "YOUR_LICENSE_CUSTOM_STRING";
	
	@Override
	public IEntitlement getOfflineEntitlement( String osLicenseFile ) throws LicenseProcessException
	{
		// The relative executable path is appended to the install location's URL path, so the
		// executable must sit at that exact place under the installation. The resulting File is
		// then turned into a URI for the validator.
		URI cmdlicFileUri = new File( Platform.getInstallLocation().getURL().getPath() + EXECUTABLE ).toURI();
		LicenseValidator licenseValidator = new LicenseValidator( cmdlicFileUri, osLicenseFile, CUSTOM_STRING );
		IEntitlement entitlement = licenseValidator.getEntitlement();
		return entitlement;	
	}

	@Override
	public List<ProxySearch.Strategy> getProxySelectorStrategies()
	{
		return Arrays.asList(ProxySearch.Strategy.WIN, ProxySearch.Strategy.IE, ProxySearch.Strategy.FIREFOX);
	}
}
