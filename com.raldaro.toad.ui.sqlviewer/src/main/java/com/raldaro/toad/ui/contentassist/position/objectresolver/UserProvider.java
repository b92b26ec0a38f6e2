/*
 * Decides whether the caret in a SQL statement sits where a user name belongs. It answers with a
 * position offering only user objects, or with the unknown position. Three tests run in turn and
 * the first hit wins: the current token is already classified as a user, the word follows
 * AUTHORIZATION in CREATE SCHEMA, or the word follows USER or EXISTS in ALTER USER or DROP USER.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.matcher.CurrentCategoryMatcher;
import com.raldaro.toad.ui.contentassist.matcher.CurrentStatementChunkMatcher;
import com.raldaro.toad.ui.contentassist.matcher.PreviousKeywordMatcher;
import com.raldaro.toad.ui.contentassist.position.configuration.IStatementPositionProvider;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class UserProvider implements IStatementPositionProvider {

  /**
   * Every position this class returns wraps this same array instead of a new one.
   */
  static final PositionObject[] OBJECTS = { PositionObject.USER };

  public UserProvider() {
    super();
  }

  @Override
  public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
    // current token
    if (new CurrentCategoryMatcher(Category.USER).match(parts.getToken(), parts.getTokenPosition())) {
      return new StatementPosition(OBJECTS);
    }
    // previous token
    if (isCreateSchemaUserPosition(info, parts)) {
      return new StatementPosition(OBJECTS);
    }    
    if (isAlterDropUserPosition(info, parts)) {
      return new StatementPosition(OBJECTS);
    }    
    return IStatementPosition.UNKNOWN;
  }

  private boolean isAlterDropUserPosition(CompletionProposalInfo info, Parts parts) {
    // Both the statement category and the chunk holding the caret must be ALTER USER or DROP USER
    // before the preceding keyword is checked.
    if (new CurrentStatementChunkMatcher(info.getStatement(), info.chunkInfo).match(new StatementCat[] { StatementCat.ALTER_USER, StatementCat.DROP_USER }, new ChunkType[] { ChunkType.ALTER_USER, ChunkType.DROP_USER })) {
      // EXISTS is accepted so that a name after IF EXISTS, as in DROP USER IF EXISTS, also counts.
      if (new PreviousKeywordMatcher(new String[] { "USER", "EXISTS" }).match(parts.getToken(), parts.getTokenPosition())) {
        return true;
      }
    }
    return false;
  }

  private boolean isCreateSchemaUserPosition(CompletionProposalInfo info, Parts parts) {
    // CREATE SCHEMA matches in either its plain chunk or its AUTHORIZATION chunk.
    if (new CurrentStatementChunkMatcher(info.getStatement(), info.chunkInfo).match(new StatementCat[] { StatementCat.CREATE_SCHEMA }, new ChunkType[] { ChunkType.CREATE_SCHEMA, ChunkType.CREATE_SCHEMAAUTHORIZATION })) {
      if (new PreviousKeywordMatcher(new String[] { "AUTHORIZATION" }).match(parts.getToken(), parts.getTokenPosition())) {
        return true;
      }
    }
    return false;
  }
}
