/*
 * Builds a one-column LocalDataset over a connector proxy that answers null to every call, and
 * appends one row of text. It checks that getStringArray splits the cell at the space into two
 * words, with the column addressed both by name and by index 0.
 */
package com.raldaro.toad.execution.dataset;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.raldaro.toad.core.IConnector;

import java.lang.reflect.Proxy;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class LocalDatasetTest {

  /** A text cell read as a string array gives its words, by column name and by index. */
  @Test
  void textCellIsReadAsStringArray() {
    IConnector connector = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> null);
    LocalDataset dataset = new LocalDataset(connector);
    dataset.addColumn("options", Types.VARCHAR, null, true);
    dataset.append("fillfactor=70 autovacuum_enabled=false");
    // next makes the appended row current, which is the row the getters read.
    dataset.next();

    assertArrayEquals(new String[] { "fillfactor=70", "autovacuum_enabled=false" }, dataset.getStringArray("options"));
    assertArrayEquals(new String[] { "fillfactor=70", "autovacuum_enabled=false" }, dataset.getStringArray(0));
  }
}
