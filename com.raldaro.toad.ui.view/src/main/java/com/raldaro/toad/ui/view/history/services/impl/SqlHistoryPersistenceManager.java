/*
 * Saves and loads the SQL history list as one XStream XML string, kept under the key "entries" of
 * a dialog-settings section and written to a file in the bundle's state location. restore reads
 * the file into the settings object and deserializes the list, while store serializes a list into
 * it and rewrites the file. Both log failures to the bundle log instead of throwing them.
 */
package com.raldaro.toad.ui.view.history.services.impl;

import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.util.IPersistenceManager;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.osgi.framework.Bundle;

class SqlHistoryPersistenceManager implements
                IPersistenceManager<ArrayList<ISqlHistoryItem>> {
    
    private final XStream xStream;
    private final Bundle bundle;
    private final IDialogSettings settings = new DialogSettings("sqlHistory");
    
    public SqlHistoryPersistenceManager(Bundle bundle) {
        this.bundle = bundle;
        // The same XStream instance is used in both directions, so restore reads the form that
        // store writes.
        this.xStream = UIStateHelper.createXstream();
    }
    
    private File getFile() {
        return new File(Platform.getStateLocation(bundle).toFile(), "sqlHistory.dat");
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<ISqlHistoryItem> restore() {
        // Returns an empty list, never null, when the file is missing, when it has no "entries"
        // key, or when reading or deserializing fails.
        File file = getFile();
        if (file.exists()) {
            try (FileReader r = new FileReader(file)) {
                settings.load(r);
                String xml = settings.get("entries");
                if (xml != null) {
                    // The unchecked cast expects the XML to hold the ArrayList that store wrote.
                    ArrayList<ISqlHistoryItem> items = (ArrayList<ISqlHistoryItem>) xStream.fromXML(xml);
                    for (ISqlHistoryItem i : items) {
                        // items saved with status 0 are restored as status 2
                        if (i.getStatus() == 0) {
                            i.setStatus(2);
                        }
                    }
                    return items;
                }
            } catch (Exception e) {
                Platform.getLog(bundle).log(
                        new Status(IStatus.ERROR, bundle.getSymbolicName(), "Can't restore SQL history", e));
            }
        }
        return new ArrayList<>(0);
    }
    
    @Override
    public void store(ArrayList<ISqlHistoryItem> object) {
        // Opening the writer empties the file first, and any failure while serializing or saving
        // is only logged.
        try (FileWriter w = new FileWriter(getFile())) {
            settings.put("entries", xStream.toXML(object));
            settings.save(w);
        } catch (Exception e) {
            Platform.getLog(bundle).log(
                    new Status(IStatus.ERROR, bundle.getSymbolicName(), "Can't store SQL history", e));
        }
    }

}
