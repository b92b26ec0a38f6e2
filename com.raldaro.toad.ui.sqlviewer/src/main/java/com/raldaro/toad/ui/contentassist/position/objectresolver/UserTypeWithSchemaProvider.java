/*
 * Supplies the hooks that the strict statement-position base class consults to spot a user-defined
 * type name in ALTER TYPE, DROP TYPE and COMMENT ON statements. The hooks test the statement and
 * chunk kind, whether TYPE is the previous word, and whether the current token is a user type
 * name.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class UserTypeWithSchemaProvider extends AbstractStrictStatementPositionProvider {

  /**
   * The position built from this array proposes schemas and user-defined types together.
   */
  static final PositionObject[] OBJECTS = { PositionObject.SCHEMA, PositionObject.USER_DEFINED_TYPE };

  @Override
  protected boolean matchStatement(CompletionProposalInfo info) {
    return info.matchStmtCat(StatementCat.ALTER_TYPE, StatementCat.DROP_TYPE, StatementCat.COMMENT_ON);
  }

  @Override
  protected boolean matchChunkType(CompletionProposalInfo info) {
    return info.matchChunkType(ChunkType.ALTER_TYPE, ChunkType.DROP_TYPE, ChunkType.COMMENT_ON);
  }

  @Override
  protected boolean matchPreviousKeyword(CompletionProposalInfo info, Parts parts) {
    return parts.isPrevious("TYPE");
  }

  @Override
  protected boolean matchCurrentCategory(CompletionProposalInfo info, Parts parts) {
    return parts.isCurrent(Category.USER_TYPE_NAME);
  }

  @Override
  protected StatementPosition createPosition(CompletionProposalInfo info) {
    return new StatementPosition(OBJECTS);
  }

}
