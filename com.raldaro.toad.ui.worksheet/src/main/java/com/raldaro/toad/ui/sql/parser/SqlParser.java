/*
 * Keeps the tree from the latest parse call and answers chunk, executable-region and
 * statement-at-offset queries from it. Until parse is first called, every query reads an
 * EmptyTree, and each later parse replaces the tree completely.
 */
package com.raldaro.toad.ui.sql.parser;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.impl.EmptyTree;
import com.raldaro.toad.ui.parser.api.ISqlParser;

import java.util.Set;

public class SqlParser implements ISqlParser {

  private IParseTree parseTree = new EmptyTree();
  private final ParseTreeProvider parseTreeProvider;

  public SqlParser(ParseTreeProvider parseTreeProvider) {
    this.parseTreeProvider = parseTreeProvider;
  }

  @Override
  public void parse(String string) {
    this.parseTree = parseTreeProvider.provide(string);
  }

  @Override
  public Set<IChunkInfo> getChunks() {
    return parseTree.getChunks();
  }

  @Override
  public IParseTree getParseTree() {
    return parseTree;
  }

  @Override
  public Set<IParseInfo> getExecutableRegions() {
    return parseTree.getExecutableRegions();
  }

  @Override
  public IChunkInfo findStatementAtOffset(int offset) {
    IChunkInfo previousStmt = null;
    for (IChunkInfo stmt : getChunks()) {
      if (stmt.touched(offset)) {
        return stmt;
      }
      if (stmt.getOffset() > offset) {
        return previousStmt != null ? previousStmt : stmt;
      }
      previousStmt = stmt;
    }
    return previousStmt;
  }

}
