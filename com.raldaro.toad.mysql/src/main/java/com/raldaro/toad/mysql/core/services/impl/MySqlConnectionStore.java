/*
 * Keeps MySQL and MariaDB connections in the plugin's state folder. It supplies what the abstract
 * store needs: where the file lives, how a failed restore is logged, how saved connections are
 * read with XStream, which comparator judges connections, and which systems are served. Reading
 * accepts both the older dialog-settings file, converted to XML first, and a plain XStream XML
 * file.
 */
package com.raldaro.toad.mysql.core.services.impl;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.MySqlPlugin;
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

import org.eclipse.core.runtime.Status;

public final class MySqlConnectionStore extends AbstractConnectionStore {

    @Override
    protected File getConnectionsFileFolder() {
        return MySqlPlugin.getDefault().getStateLocation().toFile();
    }

    @Override
    protected void logException(Throwable exception) {
        MySqlPlugin.getDefault().getLog().log(new Status(Status.ERROR, "com.raldaro.toad.mysql.core", "Can't restore connections from default connection store.", exception));
    }

    @Override
    protected List<ConnectionInfo> getConnectionInfos(File file, FileReader fileReader) throws IOException {
        XStream xstream = XStreamProvider.createXStream();
        // An old-format file is converted to XML text first; if that text is empty, an empty list
        // is returned instead of parsing.
        if (OldDialogSettingsFileHelper.isOldCnFile(file)) {
            String xml = OldDialogSettingsFileHelper.restoreOldCnFile(fileReader);
            if (!xml.isEmpty()) {
                return (List<ConnectionInfo>) xstream.fromXML(xml);
            }
            return Collections.emptyList();
        }
        // The cast is unchecked; the XML is expected to deserialize to a list of ConnectionInfo.
        return (List<ConnectionInfo>) xstream.fromXML(fileReader);
    }

    @Override
    public ConnectorComparator getConnectionComparator() {
        // Created on first request and reused afterwards, so every comparison includes the
        // encoding property.
        if (null == cpComparatorInstance) {
            cpComparatorInstance = new MySqlConnectorComparator();
        }
        return cpComparatorInstance;
    }

    @Override
    public List<DatabaseSystem> getSupportedSystems() {
        // One store serves both MySQL and MariaDB connections.
        return Arrays.asList(DatabaseSystem.MYSQL, DatabaseSystem.MARIADB);
    }
}
