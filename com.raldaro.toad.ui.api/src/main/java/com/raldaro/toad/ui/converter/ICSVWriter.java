/*
 * Writes CSV rows to its output, optionally with quoting flags for each column; close may throw
 * IOException.
 */
package com.raldaro.toad.ui.converter;

import java.io.IOException;
import java.io.Writer;

public interface ICSVWriter {
  String getFormatedHeaderRow(Writer out, String[] headerRow, boolean quoted);
  public void writeNext(String[] nextLine);
  public void writeNext(String[] nextLine, boolean[] columnQuoted);
  public void close() throws IOException;
}
