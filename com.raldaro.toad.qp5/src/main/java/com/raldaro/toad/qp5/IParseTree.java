/*
 * Parse result for a whole text: its chunks, regions, executable regions and error messages. It
 * offers offset lookups for position info and tokens, and a visible region that setVisibleRegion
 * can narrow.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.qp5.impl.EmptyTree;
import com.raldaro.toad.qp5.impl.ParseTree;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public interface IParseTree {

  /**
   * Shared empty tree, an EmptyTree instance typed as ParseTree.
   */
  ParseTree EMPTY = new EmptyTree();

  Set<IChunkInfo> getChunks();

  List<IMessageInfo> getErrorMessages();

  IPositionInfo getInfo(final int offset);

  Set<IParseInfo> getRegions();

  Set<IParseInfo> getExecutableRegions();

  String getText();

  IToken getTokenAtOffset(final int offset);

  int getVisibleSize();

  boolean setVisibleRegion(final int offset,
                           final int length);

  TreeSet<IParseInfo> getVisibleRegions();
}
