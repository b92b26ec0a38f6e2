/*
 * Provides the connection store's folder, error logging, comparator and list of supported database
 * systems, and reads the saved connection list with XStream. A file detected as the old
 * dialog-settings format is first converted back to XML text. If that conversion is empty, the
 * method returns an empty list and does not parse anything.
 */
package com.raldaro.toad.postgre.core.services.impl;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.services.impl.AbstractConnectionStore;
import com.raldaro.toad.services.impl.ConnectionInfo;
import com.raldaro.toad.services.impl.ConnectorComparator;
import com.raldaro.toad.util.OldDialogSettingsFileHelper;
import com.raldaro.toad.util.XStreamProvider;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

@SuppressWarnings("unchecked")
public final class PgConnectionStore extends AbstractConnectionStore {

	@Override
	protected File getConnectionsFileFolder() {
		// Connections are stored in the plugin's own state folder.
		return PostgrePlugin.getDefault().getStateLocation().toFile();
	}

	@Override
	protected void logException(Throwable t) {
		PostgrePlugin.getDefault().getLog().log(
				new Status(IStatus.ERROR, "com.raldaro.toad.postgre.core", "Can't restore connections from default connection store.", t));
	}

	@Override
	protected List<ConnectionInfo> getConnectionInfos(File connectionsFile, FileReader reader) throws IOException {
		XStream xml = XStreamProvider.createXStream();
		if (OldDialogSettingsFileHelper.isOldCnFile(connectionsFile)) {
			String oldFileContent = OldDialogSettingsFileHelper.restoreOldCnFile(reader);
			// If the old-format file holds no content, the method returns an empty list, because
			// XStream cannot parse empty text.
			if(!oldFileContent.isEmpty())
				return (List<ConnectionInfo>) xml.fromXML(oldFileContent);
			else
				return Collections.emptyList();
		} else {
			// The cast is unchecked, so XML holding anything other than a list of ConnectionInfo
			// only fails later, where the elements are used.
			return (List<ConnectionInfo>) (xml.fromXML(reader));
		}
	}

	@Override
	public ConnectorComparator getConnectionComparator() {
		// The inherited comparator field is created on the first call and shared by every later
		// call.
		if (cpComparatorInstance == null) {
			cpComparatorInstance = new PgConnectorComparator();
		}
		return cpComparatorInstance;
	}

	@Override
    public List<DatabaseSystem> getSupportedSystems() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove systems from
        // it.
        return Arrays.asList( DatabaseSystem.POSTGRESQL, DatabaseSystem.EDB, DatabaseSystem.REDSHIFT );
    }

}
