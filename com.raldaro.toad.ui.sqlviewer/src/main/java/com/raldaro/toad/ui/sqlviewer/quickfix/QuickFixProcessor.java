/*
 * Builds the quick fix proposal list for a SQL source viewer from its syntax error annotations.
 * computeQuickAssistProposals walks the viewer's annotation model and keeps SyntaxErrorAnnotation
 * entries whose range covers the invocation offset. For each of these it asks the injected
 * resolver for fixes through resolveSyntaxErrorQuickFixes. Each distinct fix is wrapped in a
 * SyntaxQuickFixTemplateProposal, the list is ordered by the nested comparator, and a single
 * placeholder proposal is returned when nothing was found.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.ISyntaxErrorQuickFixResolver;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.quickassist.IQuickAssistProcessor;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.swt.widgets.Display;

public class QuickFixProcessor implements IQuickAssistProcessor {

    /**
     * Orders fixes by distance from one past the annotation's ending offset, and that offset is
     * taken from the first proposal only. Example: an ending offset of 10 gives a target of 11.
     * Fixes at 11 and 14 give res -3, and 11 wins. Fixes at 9 and 13 are both 2 away, so res is 0
     * and the declaration order of the resolution enum decides.
     */
    private final class SyntaxQuickFixTemplateProposalComparator implements Comparator<SyntaxQuickFixTemplateProposal> {

        @Override
        public int compare(SyntaxQuickFixTemplateProposal o1, SyntaxQuickFixTemplateProposal o2) {
            SyntaxErrorQuickFix et1 = o1.getQuickFix();
            SyntaxErrorQuickFix et2 = o2.getQuickFix();
            int endingOffset = o1.getEndingOffset() + 1;
            int off1 = et1.getOffset();
            int off2 = et2.getOffset();

            int res = Math.abs(off1 - endingOffset) - Math.abs(off2 - endingOffset);

            if (res != 0) {
                // When the distances differ, a fix sitting exactly on the target sorts first
                // before the plain difference is used.
                if (off1 == endingOffset) {
                    return -1;
                } else if (off2 == endingOffset) {
                    return 1;
                }
            }
            if (res == 0) {
                return et1.getResolution().compareTo(et2.getResolution());
            }

            return res;
        }
    }

    private final ITeeSourceViewer sourceViewer;

    private final ISyntaxErrorQuickFixResolver syntaxErrorResolver;

    /**
     * The viewer supplies the annotation model and is handed to every proposal built from it.
     */
    protected QuickFixProcessor(ITeeSourceViewer sourceViewer, ISyntaxErrorQuickFixResolver syntaxErrorResolver) {
        this.sourceViewer = sourceViewer;
        this.syntaxErrorResolver = syntaxErrorResolver;
    }

    /**
     * Returns true for any context, because computeQuickAssistProposals falls back to a
     * placeholder when there is nothing to offer.
     */
    public boolean canAssist(IQuickAssistInvocationContext invocationContext) {
        return true;
    }

    public boolean canFix(Annotation annotation) {
        return annotation instanceof SyntaxErrorAnnotation;
    }

    public ICompletionProposal[] computeQuickAssistProposals(IQuickAssistInvocationContext invocationContext) {
        ArrayList<SyntaxQuickFixTemplateProposal> proposals = new ArrayList<>();

        IAnnotationModel annotationModel = sourceViewer.getAnnotationModel();
        Iterator<?> it = annotationModel.getAnnotationIterator();
        // To avoid duplicated proposals in some cases
        Set<SyntaxErrorQuickFix> usedQuickFixes = new HashSet<>();
        while (it.hasNext()) {
            Annotation annotation = (Annotation) it.next();
            Position position = annotationModel.getPosition(annotation);
            // Only annotations whose range covers the invocation offset contribute, so an offset
            // inside several overlapping errors collects fixes from each of them.
            if (isAtPosition(invocationContext.getOffset(), position)) {
                if (annotation instanceof SyntaxErrorAnnotation) {
                    for (SyntaxErrorQuickFix quickFix : resolveSyntaxErrorQuickFixes((SyntaxErrorAnnotation) annotation)) {
                        if (quickFix != null && !usedQuickFixes.contains(quickFix)) {
                            // The ending offset from the annotation's message is narrowed to int
                            // and stored for the comparator.
                            proposals.add(new SyntaxQuickFixTemplateProposal(sourceViewer, quickFix, (int) ((SyntaxErrorAnnotation) annotation).getMessage()
                                    .getEndingOffset()));
                            usedQuickFixes.add(quickFix);
                        }
                    }
                }
            }
        }

        Collections.sort(proposals, new SyntaxQuickFixTemplateProposalComparator());
        // An empty list gets the non-applying placeholder, so the popup still shows one entry.
        if (proposals.isEmpty()) {
            proposals.add(SyntaxQuickFixTemplateProposal.createNoAvailableQuickFixesTemplateProposal(sourceViewer));
        }
        return proposals.toArray(new ICompletionProposal[proposals.size()]);
    }

    public String getErrorMessage() {
        return "Cannot find any quick fixes.";
    }

    /**
     * Both ends are inclusive: a position at offset 5 with length 3 matches offsets 5 through 8.
     * Annotations with no position in the model never match.
     */
    private boolean isAtPosition(int offset, Position pos) {
        if (pos == null) {
            return false;
        } else if (offset < pos.getOffset()) {
            return false;
        } else if (offset > pos.getOffset() + pos.getLength()) {
            return false;
        }

        return true;
    }

    private SyntaxErrorQuickFix[] resolveSyntaxErrorQuickFixes(SyntaxErrorAnnotation annotation) {
        // The resolver fills this set, so a fix it reports twice becomes one entry.
        HashSet<SyntaxErrorQuickFix> qFixes = new HashSet<>();
        // A resolver that runs in a thread is driven inside a progress dialog on the active shell.
        // Otherwise it runs directly with a monitor that reports nothing.
        if (syntaxErrorResolver.runsInThread()) {
            try {
                new SheetProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, monitor -> syntaxErrorResolver.resolve(annotation, qFixes, monitor));
            } catch (InvocationTargetException e) {
                // A failure inside the resolver yields no fixes for this annotation.
                return new SyntaxErrorQuickFix[0];
            } catch (InterruptedException keepGoing) {
            }
        } else {
            try {
                syntaxErrorResolver.resolve(annotation, qFixes, new NullProgressMonitor());
            } catch (InterruptedException keepGoing) {
            }
        }
        // After an interruption, the set holds whatever the resolver added before stopping, and
        // those fixes are returned.
        return qFixes.toArray(new SyntaxErrorQuickFix[qFixes.size()]);
    }

}
