package com.raldaro.toad.compare.ui.editor.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Saved form of a model loader. The JSON carries the concrete class, so a memento reads back the
 * loader kind it was written with.
 */
@JsonTypeInfo(
  use=JsonTypeInfo.Id.CLASS,
  include=JsonTypeInfo.As.PROPERTY,
  property="@class"
)
public interface IModelLoaderDto
{
}
