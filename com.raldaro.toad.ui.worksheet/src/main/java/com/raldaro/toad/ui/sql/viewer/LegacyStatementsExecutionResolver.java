/*
 * Picks which parsed statements to run for an execution mode: the selection, everything up to or
 * from the caret, or the whole document. Every path reads the executable regions of the viewer's
 * text parser. Results for a selection are cached under its offset-and-length Point, and the cache
 * is emptied on each document change. When a selection covers only part of one statement, that
 * statement is swapped for an UNKNOWN chunk spanning just the selected range. getCommand turns a
 * chunk into an Executable.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.ITextInfo;
import com.raldaro.toad.qp5.expression.DummyExpressionResolver;
import com.raldaro.toad.qp5.impl.ChunkInfo;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.graphics.Point;

/**
 * This class responsible for extracting statements to execute from selection or caret
 * position (or all the document)
 */
public class LegacyStatementsExecutionResolver implements IStatementsExecutionResolver {
  
  private final ITeeSourceViewer viewer;
  /**
   * Keyed by Point, where x is the start offset and y the length; a repeated selection gets back
   * the very same list instance.
   */
  private final Map<Point, List<IParseInfo>> lastSelectedChunks = new HashMap<Point, List<IParseInfo>>();

  public LegacyStatementsExecutionResolver(final ITeeSourceViewer viewer) {
    this.viewer = viewer;
    // Cached selections become stale once the document changes
    viewer.getDocument().addDocumentListener(new IDocumentListener() {
      @Override
      public void documentAboutToBeChanged(DocumentEvent event) {}
      
      @Override
      public void documentChanged(DocumentEvent event) {
        lastSelectedChunks.clear();
      }
    });
  }

  @Override
  public List<IParseInfo> getStatementsToExecute(EExecutionMode mode) {
    switch (mode) {
    case EXECUTE:
      return getSelectedChunks();
    case EXECUTE_TO_CARET:
      return getChunksToCurrentPosition();
    case EXECUTE_ALL:
      return getAllChunks();
    case EXECUTE_FROM_CARET:
      return getChunksFromCurrentPosition();
    default:
      // Unlisted modes yield an immutable empty list.
      return Collections.emptyList();
    }
  }

  public List<IParseInfo> getAllChunks() {
    return new ArrayList<>(getParseInfo());
  }

  /**
   * Returns an empty set when the viewer has no text parser; otherwise it returns the parser
   * tree's own set, iterated in that set's order.
   */
  private Set<IParseInfo> getParseInfo() {
    Set<IParseInfo> positions = new TreeSet<IParseInfo>();
    
    ITextParser parser = viewer.getTextParser();
    if (parser != null) {
      positions = parser.getParseTree().getExecutableRegions();
    }
    
    return positions;
  }

  protected List<IParseInfo> getSelectedChunks(Point selection) {
    if (selection == null) {
        return Collections.emptyList();
    }
    
    if (lastSelectedChunks.containsKey(selection)) {
        return lastSelectedChunks.get(selection);
    }

    Set<IParseInfo> positions = getParseInfo();

    List<IParseInfo> selected = new ArrayList<IParseInfo>();
    int startOffset = selection.x;
    int endOffset = selection.x + selection.y;

    for (IParseInfo stmt : positions) {
        long offset = stmt.getOffset();
        long length = stmt.getExtSize();
        // The first match may merely touch the selection end, while later matches must start
        // strictly before it. For example, with a bare caret at 10 (Point 10,0), a statement
        // spanning 0–10 is picked, but one starting at 10 is not.
        if (selected.isEmpty()) {
            if ((startOffset <= offset + length) && (endOffset >= offset)) {
                selected.add(stmt);
            }
        } else {
            if ((startOffset <= offset + length) && (endOffset > offset)) {
                selected.add(stmt);
            }
        }
    }

    /*
     * Add unknown source text in case when only a part of singular statement is selected.
     * Or hide selection in case when selection contains only whitespaces.
     */
    if ((selected.size() == 1) && (startOffset != endOffset) && !isWholeRegionSelected(selection, (ITextInfo) selected.get(0))) {
        // Reached only for a non-empty selection that hits exactly one statement without covering
        // it; the new chunk spans the selected offsets.
        String text = getDocumentText();
        int offset = startOffset;
        int length = endOffset - startOffset;
        ChunkInfo chunk = new ChunkInfo("UNKNOWN",
                ChunkType.UNKNOWN.getValue(), offset, length, -1, -1, text, DummyExpressionResolver.getInstance());
        IExecutable command = null;
        try {
            // An exception here is logged and treated like a non-empty command, so the partial
            // chunk still replaces the statement.
            command = getCommand(chunk);
        }
        catch (Exception e) {
            Logger.getLogger(this.getClass()).error(e);
        }
        if ((command != null) && "".equals(command.getSource())) {
            selected.clear();
        } else {
            selected.set(0, chunk);
        }
    }

    // Empty results are cached too, so a selection is not rescanned until the document changes.
    lastSelectedChunks.put(selection, selected);

    return selected;
  }
  
  /**
   * Returns null for text that Str.isEmpty rejects. Otherwise the text is trimmed at its end, and
   * one ';' is added when the condition holds. By precedence, that condition is (unknown type and
   * ends with END) or compilable or BLOCK. Because the check uppercases first, a lowercase "end"
   * also counts. The untrimmed text is kept as the original source.
   */
  public static Executable getCommand(IParseInfo position) {
      String original = position.getText();
      String sql = original;
      if(Str.isEmpty(sql)) {
          return null;
      }
      sql = Str.translate(sql, "\r", "");
      sql = Str.rtrim(sql, "\n\t ;");
      if(position.isUnknownType() && sql.toUpperCase().endsWith("END") || position.isCompilable() || position.getType() == ChunkType.BLOCK) {
          sql += ";";
      }
      Executable cmd = new Executable(sql, ";");
      cmd.setOriginalSource(original);
      return cmd;
  }
  
  /**
   * Both ends are inclusive: selection (5,20) covers a region at 5 of size 20, but not one at 4 of
   * size 20.
   */
  protected boolean isWholeRegionSelected(Point selection, ITextInfo region) {
      if ((region.getOffset() >= selection.x) && ((region.getOffset() + region.getSize()) <= selection.x + selection.y)) {
          return true;
      }
      return false;
  }
  
  protected String getDocumentText() {
      return viewer.getDocument().get();
  }

  
  public List<IParseInfo> getSelectedChunks() {
    return getSelectedChunks(viewer.getSelectedRange());
  }
  
  public List<IParseInfo> getChunksFromCurrentPosition() {
      return getChunksFromCurrentPosition(viewer.getTextWidget().getCaretOffset());
  }
  
  protected List<IParseInfo> getChunksFromCurrentPosition(int position) {
      Set<IParseInfo> positions = getParseInfo();

      List<IParseInfo> selected = new ArrayList<IParseInfo>();
      for (IParseInfo stmt : positions) {
          // Keeps each statement whose terminator ends at or after the caret. A caret just past a
          // statement's terminator therefore still includes that statement.
          long offset = stmt.getTerminatorEndOffset();
          if (position <= offset) {
              selected.add(stmt);
          }
      }
      return selected;
  }
  
  public List<IParseInfo> getChunksToCurrentPosition() {
      return getChunksToCurrentPosition(viewer.getTextWidget().getCaretOffset());
  }

  protected List<IParseInfo> getChunksToCurrentPosition(int position) {
      Set<IParseInfo> positions = getParseInfo();

      List<IParseInfo> selected = new ArrayList<IParseInfo>();
      for (IParseInfo stmt : positions) {
          // Keeps each statement starting at or before the caret, including one that starts
          // exactly at the caret offset.
          long offset = stmt.getOffset();
          if (position >= offset) {
              selected.add(stmt);
          }
      }
      return selected;
  }
}
