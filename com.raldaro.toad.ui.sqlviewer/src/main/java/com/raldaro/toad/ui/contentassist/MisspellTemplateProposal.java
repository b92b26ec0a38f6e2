/*
 * Applies a misspelling correction by replacing the template's stored region of the document with
 * its replacement text, then, if the viewer is an ITeeSourceViewer, notifying its text operation
 * listeners. The caret is then placed after the template name, measured from the region start.
 * Selection changes in the popup are written into the SQL template context's tracked position.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.ui.plsqlviewer.completion.templates.MisspellTemplate;
import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.graphics.Point;

public class MisspellTemplateProposal extends SqlTemplateProposal {

    private final MisspellTemplate template;

    public MisspellTemplateProposal(MisspellTemplate template, SqlTemplateContext templateContext) {
        super(template, templateContext);
        this.template = template;
    }

    @Override
    public void apply(ITextViewer viewer, char trigger, int stateMask, int offset) {
        IDocument document = viewer.getDocument();
        try {
            IRegion region = template.getRegion();
            // Offsets come from the template's region, not the offset argument; a region outside
            // the current document raises BadLocationException, which is only logged, so no
            // notification follows.
            document.replace(region.getOffset(), region.getLength(), template.getReplacement());

            OptionalInstance.of(viewer, ITeeSourceViewer.class).ifPresent(this::notifyQuickAssist);
        } catch (BadLocationException e) {
            Logger.getLogger(this.getClass()).error(e);
        }
    }

    @Override
    public Point getSelection(IDocument document) {
        int offset = template.getRegion().getOffset();
        // Uses the name's length, not the replacement's: region offset 10 and name "SELECT" give
        // caret 16 with an empty selection.
        int length = template.getName().length();
        return new Point(offset + length, 0);
    }

    private void notifyQuickAssist(ITeeSourceViewer v) {
        // quick assist text operation
        v.notifyTextOperationListener(22);
    }

    @Override
    public void updateSelectedRange(Point range) {
        SqlTemplateContext context = (SqlTemplateContext) getContext();
        context.updatePosition(new Position(range.x, range.y));
    }

}
