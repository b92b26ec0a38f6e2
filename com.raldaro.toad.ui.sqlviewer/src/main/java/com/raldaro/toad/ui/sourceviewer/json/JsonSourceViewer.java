/*
 * Provides a JSON editing viewer on top of the shared source viewer: it supplies a JSON
 * configuration and text parser, turns off two editor operations and bind variables, and uses "//"
 * as the comment prefix. After parsing, createFolding walks each chunk's expression tree and turns
 * multi-line arrays and objects into folding regions, replacing the previous set kept in
 * oldChunkAnnotations. setText writes content on the UI thread, appending only the tail when the
 * new text extends what the document already holds, then clears undo history. A bracket selection
 * mouse listener is attached at construction.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.contentassist.SqlContentAssistant;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.listeners.BracketsSelectionListener;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.util.logging.Logger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.widgets.Composite;

public class JsonSourceViewer extends AbstractSourceViewer {

    /**
     * Folding annotations added by the last createFolding run, handed back to replaceAnnotations
     * so each run removes the old regions before adding new ones; null before the first run.
     */
    private Annotation[] oldChunkAnnotations;

    public JsonSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn, int style, IEclipseContext context) {
        // The public constructor supplies a fresh overview ruler wrapper and no connector.
        this(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(), style, null, context);
    }

    protected JsonSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn, SqlOverviewRulerWrapper overviewRulerWrapper, int style, IConnector cn, IEclipseContext context) {
        super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, overviewRulerWrapper, style, cn, context);
        // The bracket selection listener is attached once, after the superclass constructor has
        // completed.
        init();
    }

    @Override
    public boolean canDoOperation(int operation) {
        // Operation codes 52 and 53 are always reported as unavailable here; every other code is
        // decided by the superclass.
        switch (operation) {
            case 52:
            case 53:
                return false;
            default:
                return super.canDoOperation(operation);
        }
    }

	@Override
	protected void afterSetConnector() {
	}

    @Override
    protected void caretMovedAction(CaretEvent event) {
        // Every caret move starts the occurrences job again; no JSON-specific work happens on
        // caret movement.
        getFindSqlOccurrencesJob().start();
    }

    @Override
    protected void createFolding(IParseTree parsed) {
        ProjectionAnnotationModel annotationModel = getProjectionAnnotationModel();
        // Without a projection model nothing is folded and oldChunkAnnotations keeps its previous
        // value.
        if (annotationModel != null) {
            // Add folding for multi-line arrays and objects.
            Map<Annotation, Position> newProjectionAnnotations = new HashMap<Annotation, Position>();
            Iterator<IChunkInfo> it = parsed.getChunks().iterator();
            while (it.hasNext()) {
                IChunkInfo chunkInfo = it.next();
                // The preorder walk visits nested expressions too, so an object inside a
                // multi-line array gets its own fold when it also spans lines.
                Enumeration<TreeNode> enumerate = chunkInfo.getExpressions().preorderEnumeration();
                IExpression e;
                while (enumerate.hasMoreElements()) {
                    e = ((ExpressionTreeNode)enumerate.nextElement()).getExpression();
                    switch (e.getCategory()) {
                    case ARRAY:
                    case JS_OBJECT:
                        // Only text containing a newline can fold: [1, 2] on one line gets no
                        // annotation, while the same array split over two lines gets one covering
                        // offset to offset plus size.
                        if (e.getText().contains("\n")) {
                            newProjectionAnnotations.put(new ProjectionAnnotation(), new Position(e.getOffset(), e.getSize()));
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
            annotationModel.replaceAnnotations(oldChunkAnnotations, newProjectionAnnotations);
            // The map keys are exactly the annotations just added, saved for removal on the next
            // call.
            oldChunkAnnotations = newProjectionAnnotations.keySet().toArray(new Annotation[newProjectionAnnotations.size()]);
        }
    }

    @Override
    public SourceViewerConfiguration createSourceViewerConfiguration() {
        JsonEditorViewerConfiguration conf = new JsonEditorViewerConfiguration();
        // The annotation hover is passed on only when one has been set.
        if (fAnnotationHover != null) {
            conf.setAnnotationHover(fAnnotationHover);
        }
        return conf;
    }

    /**
     * This method is used to create TextParser
     * @return TextParser
     */
	@Override
	protected ITextParser createTextParser() {
        return new JsonTextParser(this);
	}

	@Override
	protected boolean supportsBindVariables() {
		return false;
	}

	@Override
	public String getCommentPrefix() {
		return "//";
	}

    @Override
    public Language getLanguage() {
        return Language.JSON;
    }

    private void init() {
        this.getTextWidget().addMouseListener(new BracketsSelectionListener(this));
    }

    @Override
    public void setText(String text, final boolean format) {

        // Content-assist auto-activation is switched off whenever text is loaded through this
        // method.
        if (fContentAssistant instanceof SqlContentAssistant) {
            ((SqlContentAssistant) fContentAssistant).setAutoActivation(false);
        }

        // The marker manager receives the raw, unformatted input, even when no document is
        // attached.
        markerManager.setOriginalSource(text);
        if ((getDocument()) != null) {

            updateColors();

            final IDocument d = getDocument();
            if (d != null) {
                // Formatting happens once here; the same result is written to the document and
                // reported to listeners.
                String finalText = format ? formatText(text) : text;
                E4Services.getUISynchronize().syncExec(() -> {
                    // If the document already holds a prefix of the new text, only the remainder
                    // is appended: a document holding {"a" (length 4) and new text {"a":1} gets
                    // :1} inserted at offset 4. Otherwise the whole document is replaced.
                    if (finalText.startsWith(d.get())) {
                        try {
                            d.replace(d.getLength(), 0, finalText.substring(d.getLength()));
                        } catch (BadLocationException e) {
                            Logger.getLogger(getClass()).error(e);
                            // If the append fails, the full text is set instead, so the document
                            // still ends up holding finalText.
                            d.set(finalText);
                        }
                    } else {
                        d.set(finalText);
                    }

                });

                // Listeners run after syncExec has returned, so the document already holds
                // finalText.
                fireSetTextListeners(finalText);
            }
            // Undo history is cleared so loading the text cannot be undone as an edit.
            this.getUndoManager().reset();
        }
	}
}
