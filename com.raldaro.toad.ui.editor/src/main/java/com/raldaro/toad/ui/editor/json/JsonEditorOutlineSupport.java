/*
 * Keeps a JSON viewer's outline tree and its selection in step with the text. Each parse rebuilds
 * the outline nodes from the first parse chunk and refreshes the outline page. Each caret move,
 * and each parse, looks up the expression at the caret and puts the matching node into a shared
 * observable. Selections that arrive in that observable from elsewhere are pushed back to the
 * viewer, except the ones this class sets itself, which the selectOutline flag suppresses. The
 * UISynchronize field is injected after construction, so it must be set before any caret event or
 * parse callback arrives.
 */
package com.raldaro.toad.ui.editor.json;

import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.parser.TextParserAdapter;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.AbstractJsonOutlineNode;
import com.raldaro.toad.ui.sourceviewer.OutlineNodeToJsonViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sourceviewer.json.outline.JsonOutlineNodeFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.viewers.TreeNode;

public class JsonEditorOutlineSupport {

    private final class ObservableValueChangedListener implements IValueChangeListener<Object> {

        @Override
        public void handleValueChange(ValueChangeEvent<? extends Object> event) {
            OutlineNodeToJsonViewer outlineNodeToJsonViewer = new OutlineNodeToJsonViewer(jsonViewer);
            OptionalInstance.of(outlineSelectionObservable.getValue(), AbstractJsonOutlineNode.class)
                            .ifPresent((node) -> nodeChanged(outlineNodeToJsonViewer, node));
        }

        private void nodeChanged(OutlineNodeToJsonViewer outlineNodeToJsonViewer, AbstractJsonOutlineNode node) {
            // The flag is false only while selectOutlineNode is setting the value, so a node
            // chosen from the caret is not selected back into the viewer. The flag is reset to
            // true in every case.
            if (selectOutline) {
                outlineNodeToJsonViewer.select(node);
            }
            selectOutline = true;
        }
    }

    private final class TextParserListener extends TextParserAdapter {

        private void textParsed() {
            // Runs inside syncExec, so the selection offset is read on the UI thread. Matching the
            // outline node then happens off that thread.
            int selectedRange = jsonViewer.getSelectedRange().x;
            CompletableFuture.runAsync(() -> handleCursorPositionChanged(jsonViewer, selectedRange));
        }

        @Override
        public void textParsed(IParseTree tree) {
            // The nodes are rebuilt before the page is refreshed, so the refresh sees the new
            // tree.
            updateOutlineNodes();
            refreshOutline();
            ui.syncExec(this::textParsed);
        }
    }

    /**
     * An empty array rather than null until a parse yields chunks. The array is replaced as a
     * whole and never changed in place.
     */
    private TreeNode[] outlineNodes = new AbstractJsonOutlineNode[]{};
    private final IOutlineProvider outlineProvider;
    private final WritableValue outlineSelectionObservable = new WritableValue();
    private final IValueChangeListener<Object> selectionChangedListener = new ObservableValueChangedListener();
    private boolean selectOutline = true;
    @Inject
    private UISynchronize ui;
    private final ITeeSourceViewer jsonViewer;

    public JsonEditorOutlineSupport(ITeeSourceViewer jsonViewer,
        IOutlineProvider outlineProvider) {
        this.jsonViewer = jsonViewer;
        this.outlineProvider = outlineProvider;
        outlineSelectionObservable.addValueChangeListener(selectionChangedListener);
        ITextParser jsonParser = jsonViewer.getTextParser();
        jsonParser.addParserListener(new TextParserListener());
        jsonViewer.getTextWidget()
                  .addCaretListener((event) -> handleCursorPositionChanged(jsonViewer, event.caretOffset));
        updateOutlineNodes();
    }

    /**
     * The outline is built only from the first chunk the set iterates. An empty set gives an empty
     * outline.
     */
    private Optional<IChunkInfo> getChunkInfo() {
        Set<IChunkInfo> chunks = jsonViewer.getTextParser().getParseTree().getChunks();
        if (!chunks.isEmpty()) {
            return Optional.ofNullable(chunks.iterator().next());
        }
        return Optional.empty();
    }

    /**
     * Depth-first search that checks a node's children before the node itself, so a matching
     * descendant wins over its ancestor. Nodes match by reference identity with the expression
     * object, not by equals.
     */
    private Optional<TreeNode> getOutlineNode(TreeNode[] treeNodes, ExpressionTreeNode expression) {
        if (treeNodes == null) {
            return Optional.empty();
        }
        for (TreeNode node : treeNodes) {
            Optional<TreeNode> n = getOutlineNode(node.getChildren(), expression);
            if (n.isPresent()) {
                return n;
            }
            if (node.getValue() == expression.getExpression()) {
                return Optional.ofNullable(node);
            }
        }
        return Optional.empty();
    }

    public TreeNode[] getOutlineNodes() {
        return outlineNodes;
    }

    public WritableValue<Object> getOutlineSelectionObservable() {
        return outlineSelectionObservable;
    }

    private void handleCursorPositionChanged(IParseTree tree, int caretOffset) {
        Optional.ofNullable(tree.getChunks())
                .ifPresent((chunks) -> handleCursorPositionChanged(chunks, caretOffset));
    }

    private void handleCursorPositionChanged(ITeeSourceViewer viewer, int caretOffset) {
        Optional.ofNullable(viewer.getTextParser())
                .ifPresent((parser) -> handleCursorPositionChanged(parser, caretOffset));
    }

    private void handleCursorPositionChanged(ITextParser parser, int caretOffset) {
        Optional.ofNullable(parser.getParseTree())
                .ifPresent((parseTree) -> handleCursorPositionChanged(parseTree, caretOffset));
    }

    /**
     * The offset is stored inside a syncExec, so this blocks until the UI thread runs it and needs
     * ui to be injected already.
     */
    private void handleCursorPositionChanged(Set<IChunkInfo> chunks, int caretOffset) {
        AtomicInteger selectedRange = new AtomicInteger();
        ui.syncExec(() -> selectedRange.set(caretOffset));
        for (IChunkInfo chunk : chunks) {
            ExpressionTreeNode expression =
                chunk.getExpressions().getExpression(selectedRange.get(), true, false);
            if (expression != null) {
                getOutlineNode(getOutlineNodes(), expression).ifPresent(this::selectOutlineNode);
            }
        }
    }

    public void refreshOutline() {
        outlineProvider.getContentOutlinePage().updateOutline();
    }

    private void selectOutlineNode(TreeNode node) {
        // All three steps run in one UI-thread block, so the flag is false for exactly as long as
        // the observable is notifying its listeners.
        ui.syncExec(() -> {
            selectOutline = false;
            outlineSelectionObservable.setValue(node);
            selectOutline = true;
        });
    }

    private void updateOutlineNodes() {
        outlineNodes = getChunkInfo().map(JsonOutlineNodeFactory::create)
                                     .orElseGet(() -> new AbstractJsonOutlineNode[]{});
    }
}
