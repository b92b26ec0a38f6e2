/*
 * Runs a background job that pairs square and curly brackets in a source viewer's text and
 * installs annotations tagged with nesting depth, either one per bracket or one per bracketed
 * span. Callers pass the current text and mode to doSchedule, which cancels any pending run and
 * reschedules after 250 ms, but only when text or mode changed or annotations were cleared. run
 * suspends widget redraw on the UI thread, removes the old annotations, builds new ones and
 * restores redraw in a finally block. The bracketsAnnotations map is shared state: it holds what
 * was last installed so the next clear removes exactly those.
 */
package com.raldaro.toad.ui.editors.brackets;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.sourceviewer.annotations.BracketsAnnotation;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;
import com.raldaro.toad.util.string.brackets.BracketType;
import com.raldaro.toad.util.string.brackets.BracketsPair;
import com.raldaro.toad.util.string.brackets.BracketsPairTreeNode;
import com.raldaro.toad.util.string.brackets.BracketsPairsHelper;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.swt.custom.StyledText;

public class BracketHighlightJob extends Job {
    public static final String HIGHLIGHT_BRACKETS_KEY = "highlightBrackets";
    public static final String HIGHLIGHT_BRACKETS_CONTENT_KEY = "highlightBracketsContent";

    /**
     * Annotations last put into the model. clearAnnotations removes these keys, so the map must
     * match what the model holds.
     */
    private final HashMap<Annotation, Position> bracketsAnnotations = new HashMap<>();
    /**
     * Set by clearAnnotations. It makes the next doSchedule reschedule even when the text and mode
     * are the same.
     */
    private boolean cleared = false;
    private boolean fullHighlight;
    private IParseTree pTree;
    private final ITeeSourceViewer sourceViewer;
    private String text;
    /**
     * Recomputed on each doSchedule. When false, resolveAnnotations reuses the cached pTree
     * instead of asking the parser again.
     */
    private boolean textHasChanged;
    private BracketsPairTreeNode tree;

    public BracketHighlightJob(ITeeSourceViewer sourceViewer) {
        super("Computing brackets");
        this.sourceViewer = sourceViewer;
        // As a system job it is kept out of the progress UI, and LONG priority lets shorter jobs
        // run ahead of it.
        this.setPriority(Job.LONG);
        this.setSystem(true);
    }

    /**
     * Turns cancellation into an exception so the recursive walk unwinds at once;
     * resolveAnnotations maps it to CANCEL_STATUS.
     */
    private void checkCanceled(IProgressMonitor monitor) throws InterruptedException {
        if (monitor.isCanceled()) {
            throw new InterruptedException();
        }
    }

    /**
     * Removes the installed annotations with replaceAnnotations, adding none, then empties the map
     * and sets cleared. The map is emptied even if the model lacks the extension interface.
     */
    public void clearAnnotations() {
        if (sourceViewer != null) {
            IAnnotationModel annotationModel = sourceViewer.getAnnotationModel();
            if (annotationModel instanceof IAnnotationModelExtension) {
                ((IAnnotationModelExtension) annotationModel)
                        .replaceAnnotations(bracketsAnnotations.keySet().toArray(new Annotation[0]), null);
            }
        }
        bracketsAnnotations.clear();
        this.cleared = true;
    }

    /**
     * Walks the pair tree depth-first. The root sentinel adds nothing and lowers the level, so
     * called with 0, top-level pairs get level 0 and their children get 1. In full mode, opening 5
     * and closing 9 give one Position(5, 5). Otherwise they give two one-character positions, at 5
     * and at 9. Cancellation is checked before each child.
     */
    private void createAnnotations(BracketsPairTreeNode tree, int originLevel,
                                   HashMap<Annotation, Position> bracketsAnnotations, IProgressMonitor monitor)
            throws InterruptedException {
        int level = originLevel;
        BracketsPair pair = tree.getBracketsPair();
        if (pair != BracketsPair.ROOT_PAIR) {
            if (this.fullHighlight) {
                bracketsAnnotations.put(new BracketsAnnotation("", level), new Position(pair.getOpeningOffset(),
                        pair.getClosingOffset() + 1 - pair.getOpeningOffset()));
            } else {
                bracketsAnnotations.put(new BracketsAnnotation("", level), new Position(pair.getOpeningOffset(), 1));
                bracketsAnnotations.put(new BracketsAnnotation("", level), new Position(pair.getClosingOffset(), 1));
            }
        } else {
            level--;
        }
        for (int i = 0; i < tree.getChildCount(); i++) {
            checkCanceled(monitor);
            BracketsPairTreeNode childAt = tree.getChildAt(i);
            if (childAt != null) {
                createAnnotations(childAt, level + 1, bracketsAnnotations, monitor);
            }
        }
    }

    public void doSchedule(String text, boolean fullHighlight) {
        // text must be non-null, since equals is called on it.
        this.textHasChanged = !text.equals(this.text);
        // XOR is true only when the highlight mode flips.
        boolean highlightTypeHasChanged = fullHighlight ^ this.fullHighlight;
        if (cleared || textHasChanged || highlightTypeHasChanged) {
            this.text = text;
            this.fullHighlight = fullHighlight;
            this.cleared = false;
            // Cancelling before schedule(250) means that a burst of calls yields a single run, 250
            // ms after the last one.
            cancel();
            schedule(250);
        }
    }

    /**
     * Asks the parser for a tree only if the text changed. A null tree empties the map and returns
     * CANCEL_STATUS.
     */
    private IStatus resolveAnnotations(IProgressMonitor monitor, IAnnotationModelExtension annotationModel) {

        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        if (textHasChanged) {
            this.pTree = sourceViewer.getTextParser().getParseTree();
        }

        if (pTree == null) {
            bracketsAnnotations.clear();
            return Status.CANCEL_STATUS;
        }

        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        monitor.subTask("Matching brackets...");
        try {
            // Brackets are paired from the stored text; the parse tree only decides whether
            // pairing happens. Only SQUARE and CURLY types are passed.
            this.tree = BracketsPairsHelper.pairBrackets(this.text, new ProgressMonitorProgressWatcher(monitor), BracketType.SQUARE, BracketType.CURLY);
            createAnnotations(tree, 0, bracketsAnnotations, monitor);

        } catch (InterruptedException e) {
            return Status.CANCEL_STATUS;
        }

        // A null removal array only adds. The old annotations were already removed by
        // clearAnnotations in run.
        annotationModel.replaceAnnotations(null, bracketsAnnotations);

        return Status.OK_STATUS;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask("Computing", IProgressMonitor.UNKNOWN);
        // Redraw stays off while annotations are removed and re-added, so the widget doesn't
        // repaint half-built state. The finally block turns it back on even after cancellation.
        setRedraw(false);
        clearAnnotations();
        try {
            IAnnotationModel annotationModel = sourceViewer.getAnnotationModel();
            if (annotationModel instanceof IAnnotationModelExtension) {
                return resolveAnnotations(monitor, (IAnnotationModelExtension) annotationModel);
            }
        } finally {
            setRedraw(true);
        }

        // Reached only when the model lacks IAnnotationModelExtension, and then annotations are
        // only cleared.
        return Status.OK_STATUS;
    }

    /**
     * Runs synchronously on the UI thread because SWT widgets must be touched there. A null or
     * disposed widget is skipped.
     */
    private void setRedraw(boolean redraw) {
        E4Services.getUISynchronize().syncExec(() -> {
            StyledText textWidget = sourceViewer.getTextWidget();
            if (textWidget == null || textWidget.isDisposed())
                return;
            textWidget.setRedraw(redraw);
        });
    }
}
