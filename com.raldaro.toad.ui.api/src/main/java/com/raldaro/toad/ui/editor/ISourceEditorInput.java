/*
 * Editor input holding editable content bound to a connector, which can be changed, reset or
 * identified by UUID.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.core.IConnector;

import java.util.UUID;

public interface ISourceEditorInput extends IPartInput {
  IConnector getConnector();
  String getContent();
  void setContent(String content);
  boolean canReset();
  void reset();
  void changeConnector(final IConnector connector);
  UUID getConnectorUUID();
}
