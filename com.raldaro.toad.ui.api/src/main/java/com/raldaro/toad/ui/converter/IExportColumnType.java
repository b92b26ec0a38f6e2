/*
 * Describes an export column by name and by whether it can be exported or is ignored.
 */
package com.raldaro.toad.ui.converter;

public interface IExportColumnType {
  String getName();
  boolean isCanExport();
  boolean isIgnore();
}
