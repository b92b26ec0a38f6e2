/*
 * Recognises places in procedural code where a call or statement may start, answering with one
 * shared position that proposes arguments, variables, packages, schemas and procedures.
 * getPosition tries a variable-declaration case first, then a statement boundary after a semicolon
 * in loops, IF statements and blocks, and finally delegates to the matcher.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.position.configuration.IExtendedStatementPositionProvider;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

import java.util.Optional;

/**
 * Processor for VarArgs positions
 */
public class VarArgsCallStatementWithSchemaProvider implements IExtendedStatementPositionProvider {

  /**
   * One instance is returned from every matching branch, so all callers receive the same object.
   */
  static final StatementPosition OBJECTS_POSITION = new StatementPosition(PositionObject.IN_ARGUMENT, PositionObject.OUT_ARGUMENT, PositionObject.VARIABLE, PositionObject.PACKAGE, PositionObject.SCHEMA, PositionObject.PROCEDURE, PositionObject.STATEMENT_ALLOWED);

  CurrentKeywordStmtVarArgsCallMatcher matcher;

  /**
   * Lets a caller supply its own matcher; the public constructor passes a new default one.
   */
  VarArgsCallStatementWithSchemaProvider(CurrentKeywordStmtVarArgsCallMatcher matcher) {
    this.matcher = matcher;
  }

  public VarArgsCallStatementWithSchemaProvider() {
    this(new CurrentKeywordStmtVarArgsCallMatcher());
  }

  @Override
  public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
    // 1. VAR_DECL statment and proper positon
    if (info.matchStmtCat(StatementCat.VAR_DECL)) {
      return getPositionForVAR_DECL(info, parts);
    }
    // 2. simple, curly or nested BLOCK and a current statement
    if (parts.isPreviousOrCurrent(Category.SEMICOLON)) {
      if (info.matchStmtCat(StatementCat.FOR_LOOP, StatementCat.IF)) {
        return OBJECTS_POSITION;
      }
      if (info.matchStmtCat(StatementCat.BLOCK)) {
        return getPositionForBLOCK(info, parts);
      }
    }
    if (matcher.matchStatementAndKeyword(info, parts)) {
      return OBJECTS_POSITION;
    }
    return IStatementPosition.UNKNOWN;
  }

  /**
   * Matches positions after the BEGIN keyword of a block.
   */
  private IStatementPosition getPositionForBLOCK(CompletionProposalInfo info, Parts parts) {
    IToken beginToken = info.getTokenContainer().getOwnedToken("BEGIN", Category.KEYWORD);
    // The comparison is strict: with BEGIN ending at offset 10, a caret at 10 still touches the
    // keyword and yields unknown, while a caret at 11 matches.
    if (beginToken != null && beginToken.getEndOffset() < info.getOffset()) {
      return OBJECTS_POSITION;
    }
    return IStatementPosition.UNKNOWN;
  }

  /**
   * Matches a variable declaration token directly inside a block.
   */
  private IStatementPosition getPositionForVAR_DECL(CompletionProposalInfo info, Parts parts) {
    // The && chain binds tighter than ?:, so all three tests must hold: a statement exists, its
    // parent is a statement in the BLOCK category, and the current token is a variable
    // declaration. The first test short-circuits before getParent could run on a null statement.
    return Optional.ofNullable(info.getStatement()).isPresent()
        && Optional.ofNullable(info.getStatement().getParent())
          .filter(IStatement.class::isInstance)
          .filter(f -> ((IStatement) f).hasCategory(StatementCat.BLOCK)).isPresent()
          && parts.isCurrent(Category.VAR_DECL) ? OBJECTS_POSITION : StatementPosition.UNKNOWN;
  }

}
