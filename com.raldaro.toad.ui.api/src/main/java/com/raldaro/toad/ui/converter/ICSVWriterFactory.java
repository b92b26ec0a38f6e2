/*
 * Builds an ICSVWriter over a Writer using the given separator, quote, escape and line-ending
 * settings.
 */
package com.raldaro.toad.ui.converter;

import java.io.Writer;

public interface ICSVWriterFactory {
  ICSVWriter createWriter(Writer writer, char separator, char quotechar, char escapechar, String lineEnd, boolean alwaysQuotes, String lastHeaderToken);
}
