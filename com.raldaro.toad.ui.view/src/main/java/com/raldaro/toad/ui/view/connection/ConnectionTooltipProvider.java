/*
 * Builds the multi-line tooltip text for a connector. getTooltip joins fixed sections in a set
 * order: name, status, platform, server version, the platform extension's time zone info, driver
 * file, last connection time and description. Each section after the name begins with a newline. A
 * section that does not apply returns an empty string, so it drops out without leaving a blank
 * line.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.util.IDateFormatter;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.Date;

import org.eclipse.osgi.util.NLS;

public class ConnectionTooltipProvider {
	private final IDateFormatter dateFormatter;

	public ConnectionTooltipProvider(IDateFormatter dateFormatter) {
		this.dateFormatter = dateFormatter;
	}

	public String getTooltip(IConnector cn, IDatabasePlatformExtension platformExtension) {
		StringBuilder builder = new StringBuilder();
		builder.append(getName(cn));
		builder.append(getStatus(cn));
		builder.append(getDatabase(cn));
		builder.append(getServerVersion(cn));
		// The extension's text is appended as returned, with no newline added here.
		builder.append(platformExtension.getTimezoneInfo(cn));
		builder.append(getDriverPath(cn));
		builder.append(getConnectedSince(cn));
		builder.append(getDescription(cn));

		return builder.toString();
	}

	private String getDescription(IConnector cn) {
		String description = cn.getProperties().getDescription();
		if (Str.isEmpty(description)) {
			return "";
		}
		return NLS.bind("\nDescription: {0}", description);
	}

	private String getDatabase(IConnector cn) {
		return NLS.bind("\nDatabase Platform: {0}", cn.getPlatform().getName());
	}

	private String getStatus(IConnector cn) {
		return NLS.bind("\nStatus: {0}", cn.getStatus().getText());
	}

	private String getName(IConnector cn) {
		return NLS.bind("Name: {0}", cn.getName());
	}

	private String getServerVersion(IConnector cn) {
		// Server version and connection time appear only while the status is CONNECTED.
		if (cn.getStatus() == ConnectorStatus.CONNECTED) {
			return NLS.bind("\nServer version: {0}", cn.getVersion().toString());
		}
		return "";
	}

	private String getConnectedSince(IConnector cn) {
		if (cn.getStatus() == ConnectorStatus.CONNECTED) {
			return NLS.bind("\nConnected since: {0} ", getDate(cn));
		}
		return "";
	}

	private String getDriverPath(IConnector cn) {
		String path = cn.getDatabaseAdapter().getDriverPath();
		if (!Str.isEmpty(path)) {
			// Only the file name is kept, so a path ending in lib/driver.jar shows as driver.jar.
			return NLS.bind("\nDriver: {0}", new File(path).getName());
		}
		return "";
	}

	private String getDate(IConnector cn) {
		// lastConnected is taken as epoch milliseconds and formatted by the constructor-supplied
		// formatter.
		return dateFormatter.formatDateTime(new Date(cn.getProperties().getLastConnected()));
	}
}
