/*
 * Keeps bind parameter values between sessions, keyed by parameter id, in an XML file under the
 * plugin state location. The single instance loads the file once when built. Callers read and
 * remove entries and add batches, which are then trimmed to the newest MAX_STORED_PARAMS by time.
 * store writes the whole map back.
 */
package com.raldaro.toad.ui.worksheet.execution.bindparams;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.ui.editor.bindParams.BindParameter;
import com.raldaro.toad.util.XStreamProvider;
import com.raldaro.toad.util.logging.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.StreamException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class BindParameterStore {

  private static final Logger LOGGER = Logger.getLogger(BindParameterStore.class);

  private static final int MAX_STORED_PARAMS = 50;

  private Map<String, BindParameter> storedParams;

  private final File file;

  private final XStream xs = XStreamProvider.createXStream();
  
  public BindParameterStore() {
    String storePath = ToadextPlugin.getDefault().getStateLocation() + File.separator + "bindParams.dat";
    file = new File(storePath);

    storedParams = new HashMap<>();

    load();
  }
  
  @SuppressWarnings("unchecked")
  private void load() {
    // A missing or unreadable file, or one XStream cannot convert, leaves the empty map set in the
    // constructor.
    if (file.canRead()) {
      try {
        storedParams = (Map<String, BindParameter>) xs.fromXML(file);
      } catch (ConversionException | StreamException e) {
        LOGGER.error("Error reading bind parameters", e);
      }
    }
  }

  public BindParameter getBindParameter(String id) {
    return storedParams.get(id);
  }

  public void removeBindParameter(String id) {
    storedParams.remove(id);
  }

  private void addBindParameter(BindParameter param) {
    storedParams.put(param.getId(), param);
  }

  /**
   * An entry with an existing id replaces the old one.
   */
  public void addBindParameters(List<BindParameter> params) {
    params.stream().forEach(this::addBindParameter);
    removeOldParams();
  }

  /**
   * The whole map overwrites the file each time; only this method is synchronized.
   */
  public synchronized void store() throws IOException {
    if (!file.exists() && !file.createNewFile()) {
      throw new IOException("Bind parameters could not have been stored");
    }

    try (FileOutputStream fos = new FileOutputStream(file)) {
      xs.toXML(storedParams, fos);
    }
  }

  // keeps only the MAX_STORED_PARAMS most recently used parameters
  private void removeOldParams() {
    if (storedParams.size() > MAX_STORED_PARAMS) {
      long[] time = new long[storedParams.size()];

      int i = 0;
      for (BindParameter param : storedParams.values()) {
        time[i++] = param.getTime();
      }
      Arrays.sort(time);

      ArrayList<String> idsToRemove = new ArrayList<>();

      for (BindParameter param : storedParams.values()) {
        // time[length - 50] is the 50th newest time. With 52 entries at times 1 to 52 it is
        // time[2] = 3, so times 1 and 2 are dropped. Entries tied with that time all stay, so more
        // than 50 may remain.
        if (param.getTime() < time[time.length - MAX_STORED_PARAMS]) {
          idsToRemove.add(param.getId());
        }
      }

      for (String id : idsToRemove) {
        storedParams.remove(id);
      }
    }
  }
}
