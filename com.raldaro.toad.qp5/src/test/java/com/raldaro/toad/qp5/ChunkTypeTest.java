/*
 * Checks how ChunkType maps numeric chunker ids to its constants, and how each constant answers
 * the kind queries and gives its model type.
 */
package com.raldaro.toad.qp5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.model.ModelType;

import org.junit.jupiter.api.Test;

class ChunkTypeTest {

  @Test
  void chunkerIdsMapToKindsAndModelTypes() {
    // The constant looked up by id 107 must be the same DROP_TABLE constant, so the kind checks on
    // the next lines test the looked-up value.
    ChunkType drop = ChunkType.valueOf(107);
    assertEquals(ChunkType.DROP_TABLE, drop);
    assertTrue(drop.isDrop() && !drop.isCreate() && drop.isExecutable());
    assertEquals(ModelType.TABLE, drop.getModelType());
    assertTrue(ChunkType.CREATE_MATERIALIZED_VIEW.isCreate());
    assertTrue(ChunkType.RENAME_TABLE.isRename());
    assertTrue(ChunkType.valueOf(117).isDatasetUpdate());
    assertEquals(ModelType.UNDEFINED, ChunkType.SELECT.getModelType());
  }

  @Test
  void idsWithoutKindReadAsUnknownAndStayExecutable() {
    // An id with no constant reads as UNKNOWN, yet the static isExecutable(int) still answers true
    // for it.
    assertEquals(ChunkType.UNKNOWN, ChunkType.valueOf(141));
    assertTrue(ChunkType.isExecutable(141));
  }

  @Test
  void commentsAndEmptyChunksAreNotExecutable() {
    // Ids 3, 4 and 5 go through the static check by number; NO_CODE goes through the instance
    // method.
    assertFalse(ChunkType.isExecutable(3));
    assertFalse(ChunkType.isExecutable(4));
    assertFalse(ChunkType.isExecutable(5));
    assertFalse(ChunkType.NO_CODE.isExecutable());
  }

  @Test
  void onlyStoredProgramUnitsAreCompilable() {
    assertTrue(ChunkType.valueOf(57).isCompilable());
    assertTrue(ChunkType.CREATE_TRIGGER.isCompilable());
    assertFalse(ChunkType.CREATE_TABLE.isCompilable());
    assertFalse(ChunkType.BLOCK.isCompilable());
  }
}
