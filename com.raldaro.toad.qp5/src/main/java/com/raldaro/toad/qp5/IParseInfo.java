/*
 * Serializable named unit that reports its chunk type and whether it is compilable, executable, a
 * comment or of unknown type.
 */
package com.raldaro.toad.qp5;

import java.io.Serializable;

public interface IParseInfo extends INamedUnit, Serializable {
  
  ChunkType getType();
  
  boolean isCompilable();
  
  boolean isComment();
  
  boolean isUnknownType();
  
  boolean isExecutable();
}
