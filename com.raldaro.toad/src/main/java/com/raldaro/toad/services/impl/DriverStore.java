/*
 * Persists the driver paths of a set of adapters to one file with XStream and reads them back.
 * Failures are logged through the subclass's logException instead of being thrown.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.util.OldDialogSettingsFileHelper;
import com.raldaro.toad.util.XStreamProvider;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public abstract class DriverStore {

	private final File file;

	public DriverStore(File file) {
		this.file = file;
	}

	/**
	 * A file in the older dialog-settings format is restored through the helper first. A missing
	 * file, an empty restored result or any exception gives an immutable empty list.
	 */
	public synchronized List<String> getDrivers() {
		try {
			if (file.exists()) {
			  try (FileReader reader = new FileReader(file)) {
			    XStream xStream = XStreamProvider.createXStream();
			    if (OldDialogSettingsFileHelper.isOldCnFile(file)) {
			      String data = OldDialogSettingsFileHelper.restoreOldCnFile(reader);
			      if(!data.isEmpty()) {
			        return (List<String>) xStream.fromXML(data);
			      }
			      return Collections.emptyList();
			    }
			    return (List<String>) xStream.fromXML(reader);
			  }
			}
		} catch (Exception e) {
			logException("Can't restore drivers from drivers store.", e);
		}
		return Collections.emptyList();
	}

	synchronized void store(DriversList infos) {
		// Overwrites the file. Only IOException is caught and logged; other exceptions reach the
		// caller.
		try (FileWriter writer = new FileWriter(file)) {
			XStream xStream = XStreamProvider.createXStream();
			xStream.toXML(infos, writer);
		} catch (IOException e) {
		  logException("Can't store drivers to drivers store.", e);
		}
	}

	/**
	 * All three methods lock this instance, so on one store object a read cannot interleave with a
	 * write.
	 */
	public synchronized void store(List<AbstractDatabaseAdapter> adapters) {
		DriversList infos = new DriversList();
		for (AbstractDatabaseAdapter adapter : adapters) {
			infos.add(adapter.getDriverPath());
		}
		store(infos);
	}

	protected abstract void logException(String message, Throwable e);
}
