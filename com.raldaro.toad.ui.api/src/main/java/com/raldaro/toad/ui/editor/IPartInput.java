package com.raldaro.toad.ui.editor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(
  use=JsonTypeInfo.Id.CLASS,
  include=JsonTypeInfo.As.PROPERTY,
  property="@class"
)
public interface IPartInput extends Serializable {

  /**
   * Id for the editor part. Typically this is an {@link java.util.UUID} converted to String.
   * 
   * @return the editor id
   */
  String getEditorId();

  /**
   * Name of the editor for display
   * 
   * @return the display name
   */
  String getName();

  /**
   * Tooltip for the editor
   * 
   * @return the tooltip text
   */
  String getToolTip();
}
