/*
 * Creates a JSON editor for the given file.
 */
package com.raldaro.toad.ui.editor;

import java.io.File;

public interface IJsonCreator {
  void createJsonEditor(File jsonFile);
}
