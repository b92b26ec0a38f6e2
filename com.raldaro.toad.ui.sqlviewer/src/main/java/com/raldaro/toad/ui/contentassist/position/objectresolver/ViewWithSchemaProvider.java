/*
 * Supplies the hooks the strict statement-position base class consults to spot a view name in
 * ALTER VIEW, DROP VIEW and COMMENT ON statements. The hooks test statement and chunk kind,
 * whether VIEW is the previous word, and whether the current token is already a view. The position
 * built proposes schemas and views.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class ViewWithSchemaProvider extends AbstractStrictStatementPositionProvider {

  static final PositionObject[] OBJECTS            = { PositionObject.SCHEMA, PositionObject.VIEW };

  @Override
  protected boolean matchStatement(CompletionProposalInfo info) {
    return info.matchStmtCat(StatementCat.ALTER_VIEW, StatementCat.DROP_VIEW, StatementCat.COMMENT_ON);
  }

  @Override
  protected boolean matchChunkType(CompletionProposalInfo info) {
    return info.matchChunkType(ChunkType.ALTER_VIEW, ChunkType.DROP_VIEW, ChunkType.COMMENT_ON);
  }

  @Override
  protected boolean matchPreviousKeyword(CompletionProposalInfo info, Parts parts) {
    // For COMMENT ON, this holds only when the word before the caret is VIEW.
    return parts.isPrevious("VIEW");
  }

  @Override
  protected boolean matchCurrentCategory(CompletionProposalInfo info, Parts parts) {
    return parts.isCurrent(Category.VIEW);
  }

  @Override
  protected StatementPosition createPosition(CompletionProposalInfo info) {
    return new StatementPosition(OBJECTS);
  }

}
