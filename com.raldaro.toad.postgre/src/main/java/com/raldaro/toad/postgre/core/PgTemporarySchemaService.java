/*
 * Caches the PostgreSQL temporary schema name per connector UUID, reading it with a library query
 * on the connector's executor pool. getTmpSchemaName answers from the map when it can, and
 * otherwise loads under a lock. After a successful load, a listener removes the entry and then
 * itself when that connector starts disconnecting, so a later connection queries again.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The singleton service to get temporary schema name for PostgreSQL database.
 * 
 */
public class PgTemporarySchemaService {

  private static final String PG_TEMPORARY_SCHEMA_QID = "PG_TEMPORARY_SCHEMA";
  private static final PgTemporarySchemaService INSTANCE = new PgTemporarySchemaService();
  private final Lock loadLock = new ReentrantLock();
  /**
   * Keyed by connector UUID; an entry exists only after a query returned a row, so a missing key
   * means either not yet loaded or no row found.
   */
  private final Map<UUID, String> tempSchemaNameMap = new HashMap<>();

  public static PgTemporarySchemaService getInstance() {
    return INSTANCE;
  }

  protected PgTemporarySchemaService() {
  }

  /**
   * Return whether the tmp schema name is loaded and filled
   */
  public boolean isTmpSchemaKnown(IConnector connector) {
    UUID uuid = connector.getUUID();
    return tempSchemaNameMap.containsKey(uuid);
  }

  public String getTmpSchemaName(IConnector connector) {
    UUID uuid = connector.getUUID();

    if (tempSchemaNameMap.containsKey(uuid)) {
      return tempSchemaNameMap.get(uuid);
    }

    try {
      loadLock.lock();
      // Checked again under the lock because another thread may have loaded the name while this
      // one waited.
      if (!tempSchemaNameMap.containsKey(uuid)) {
        loadTemporarySchemaName(connector);
      }
    } finally {
      loadLock.unlock();
    }

    // Null when the load found no row or failed; such a connector is queried again on its next
    // call.
    return tempSchemaNameMap.get(uuid);
  }

  private void loadTemporarySchemaName(IConnector connector) {
    Executable executable = new Executable(PgQueryLibrary.query(PG_TEMPORARY_SCHEMA_QID));
    try (IDataset dataset = connector.getExecutorPool().fetchInUIE(executable,
        ExecutorOperationPriority.BACKGROUD_LOADING)) {
      // Only the first row's schema column is used, and the listener is registered here so it is
      // added only on a load that stored a name.
      if (dataset.next()) {
        String schemaName = dataset.getString("schema");
        tempSchemaNameMap.put(connector.getUUID(), schemaName);
        // register listener to remove info about connector disconnection
        connector.addListener(new ConnectorChangeListener());
      }

    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from the fetch is logged at debug level and nothing is cached.
      Logger.getLogger(getClass()).debug("", e);
    } finally {
      executable.close();
    }
  }

  private class ConnectorChangeListener implements IObjectListener<IConnector> {
    @Override
    public void handleEvent(ObjectEvent<IConnector> event) {
      IConnector conn = event.getSource();
      if (EventType.CHANGED.equals(event.type)
          && event.property == AbstractConnector.IConnectionProperties.STATE_DISCONNECTING) {
        tempSchemaNameMap.remove(conn.getUUID());
        conn.removeListener(this);
      }
    }
  }
}
