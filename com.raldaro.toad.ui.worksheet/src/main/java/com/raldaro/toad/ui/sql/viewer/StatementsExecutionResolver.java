/*
 * Chooses which parsed SQL statements a worksheet execution runs, based on the execution mode, the
 * caret and the selection of an ISqlViewer. Each mode reads executable regions from the viewer's
 * parser and filters them by offset; with no parser the result is empty. A selection lying partly
 * inside a single statement replaces that statement with a chunk of just the selected text, or
 * drops it if the built command has empty source.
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
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Point;

public class StatementsExecutionResolver implements IStatementsExecutionResolver {
    private static final Logger LOGGER = Logger.getLogger(StatementsExecutionResolver.class);
    private final ISqlViewer viewer;


    public StatementsExecutionResolver(ISqlViewer viewer) {
        this.viewer = viewer;

    }

    @Override
    public List<IParseInfo> getStatementsToExecute(EExecutionMode executionMode) {
        // Unknown modes yield an empty list.
        switch (executionMode) {
        case EXECUTE:
            return getSelectedStatements();
        case EXECUTE_TO_CARET:
            return getStatementsBeforeCaret();
        case EXECUTE_ALL:
            return getAllStatements();
        case EXECUTE_FROM_CARET:
            return getStatementsAfterCaret();
        default:
            return Collections.emptyList();
        }
    }

    private List<IParseInfo> getAllStatements() {
        Set<IParseInfo> positions = new TreeSet<>();

        ISqlParser parser = viewer.getSqlParser();

        if(parser != null) {
            positions = parser.getParseTree().getExecutableRegions();
        }

        return new ArrayList<>(positions);
    }

    private List<IParseInfo> getStatementsBeforeCaret() {
        int position = viewer.getCaretOffset();

        Set<IParseInfo> positions = new TreeSet<>();

        ISqlParser parser = viewer.getSqlParser();
        if(parser != null) {
            positions = parser.getParseTree().getExecutableRegions();
        }

        List<IParseInfo> selected = new ArrayList<>();

        for (IParseInfo stmt : positions) {
            long offset = stmt.getOffset();

            // Keeps each statement starting at or before the caret; with the caret at 50 and
            // statements at 0, 30 and 60, the first two are chosen, including the one the caret
            // sits in.
            if (position >= offset) {
                selected.add(stmt);
            }
        }

        return selected;

    }

    private List<IParseInfo> getStatementsAfterCaret() {
        int position = viewer.getCaretOffset();

        Set<IParseInfo> positions = new TreeSet<>();

        ISqlParser parser = viewer.getSqlParser();
        if(parser != null) {
            positions = parser.getParseTree().getExecutableRegions();
        }

        List<IParseInfo> selected = new ArrayList<>();

        for (IParseInfo stmt : positions) {
            long offset = stmt.getTerminatorEndOffset();

            // Compares against the terminator end, so the statement containing the caret is kept:
            // caret 50 keeps a statement spanning 30 to 70 but drops one ending at 45.
            if (position <= offset) {
                selected.add(stmt);
            }
        }

        return selected;
    }


    private List<IParseInfo> getSelectedStatements() {
        Point selection = viewer.getSelectedRange();

        // Like the other modes, stays empty when there is no parser.
        Set<IParseInfo> positions = new TreeSet<>();

        ISqlParser parser = viewer.getSqlParser();
        if(parser != null) {
            positions = parser.getExecutableRegions();
        }

        List<IParseInfo> selected = new ArrayList<>();

        int startOffset = selection.x;
        // Selection x is the start and y the length; x=10, y=20 gives the range 10 to 30.
        int endOffset = selection.x + selection.y;

        for (IParseInfo stmt : positions) {
            long offset = stmt.getOffset();
            long length = stmt.getExtSize();

            // The first match may merely touch the selection end, later ones must start strictly
            // before it; with range 10 to 30, a statement at offset 30 is taken if nothing matched
            // before it, but skipped once an earlier-iterated statement at 0 has matched.
            if (selected.isEmpty()) {
                // first statement that fits in
                if ((startOffset <= offset + length) && (endOffset >= offset))
                    selected.add(stmt);
            } else {
                // the rest: take in those that overlap the selected range
                if ((startOffset <= (offset + length)) && (endOffset > offset)) {
                    selected.add(stmt);
                }
            }
        }

        // One statement plus a non-empty selection that does not cover it whole means only part of
        // that statement should run.
        if ((selected.size() == 1) && (startOffset != endOffset) && (!isWholeRegionSelected(selection, selected.get(0)))) {
            String text = viewer.getDocument().get();
            int offset = startOffset;
            int length = endOffset - startOffset;
            // The chunk spans only the selected offsets of the full document text and carries an
            // unknown type.
            ChunkInfo chunkInfo = new ChunkInfo("UNKNOWN", ChunkType.UNKNOWN.getValue(), offset, length, -1, -1, text, DummyExpressionResolver.getInstance());
            IExecutable command = null;

            try {
                command = getCommand(chunkInfo);
            } catch (Exception e) {
                LOGGER.error(e);
            }
            // If building the command fails, command stays null and the partial chunk is still
            // used; only a built command with empty source clears the result.
            if ((command != null) && ("".equals(command.getSource()))) {
                selected.clear();
            } else {
                selected.set(0, chunkInfo);
            }
        }

        return selected;
    }


    private Executable getCommand(IParseInfo position) {
        String original = position.getText();
        String sql = original;

        if (Str.isEmpty(sql)) {
            return null;
        }

        // After Str.translate and Str.rtrim normalise the text with the characters shown, a
        // semicolon is appended for compilable units, blocks and unknown chunks ending in END;
        // other statements stay without one.
        sql = Str.translate(sql, "\r", "");
        sql = Str.rtrim(sql, "\n\t ;");

        if (((position.isUnknownType()) && (sql.toUpperCase().endsWith("END"))) || (position.isCompilable()) || (position.getType() == ChunkType.BLOCK)) {
            sql = sql + ";";
        }
        Executable cmd = new Executable(sql, ";");
        cmd.setOriginalSource(original);
        return cmd;
    }

    private boolean isWholeRegionSelected(Point selection, ITextInfo region) {
        // selection.x is the start offset, selection.y the length
        if ((region.getOffset() >= selection.x) && (region.getOffset() + region.getSize() <= selection.x + selection.y)) {
            return true;
        }
        return false;
    }
}
