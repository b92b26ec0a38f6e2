/*
 * Wraps one SyntaxErrorQuickFix as a JFace template proposal for QuickFixProcessor. The template's
 * name, description and pattern come from the fix's resolution. apply either inserts the template
 * (ADD) or edits the document directly at the fix's offset (REMOVE, REPLACE). The display string
 * adds the fix's line and column, computed from the viewer's current document text. A static
 * factory builds a placeholder with a dummy fix that changes nothing, and getEndingOffset and
 * getQuickFix feed the processor's sorting.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;
import com.raldaro.toad.ui.contentassist.SqlSourceViewerCompletionProposalSource;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;
import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.templates.PlSqlTemplateContextType;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension6;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;

public class SyntaxQuickFixTemplateProposal extends TemplateProposal implements ICompletionProposalExtension6 {

    /**
     * Copied from the fix, and used by apply to choose the kind of edit.
     */
    private SyntaxErrorQuickFix.QuickFixResolution resolution;

    /**
     * Ending offset of the annotation the fix came from; it is read by the processor's comparator.
     */
    private final int endingOffset;

    private final SyntaxErrorQuickFix quickFix;

    /**
     * Stays null for the placeholder, which is why the placeholder overrides
     * getStyledDisplayString.
     */
    private ITeeSourceViewer viewer;

    public static SyntaxQuickFixTemplateProposal createNoAvailableQuickFixesTemplateProposal(ITeeSourceViewer viewer) {
        // The placeholder ignores apply and shows only its template name, so its dummy REMOVE fix
        // is never carried out.
        return new SyntaxQuickFixTemplateProposal(viewer) {
			@Override
            public void apply(ITextViewer viewer, char trigger, int stateMask, int offset) {
                // do nothing
            }

            @Override
            public StyledString getStyledDisplayString() {
                return new StyledString(getTemplate().getName());
            }

            @Override
            public Point getSelection(IDocument document) {
                return new Point(0, 0);
            }
        };
    }

    /**
     * Only the ADD pattern is ever inserted, through super.apply. REMOVE and REPLACE use the name
     * and description for display only. Example: ADD with text ";" gives the name "Add ;" and the
     * pattern ";${}". Resolutions outside the three cases get an empty template.
     */
    private static Template createTemplate(SyntaxErrorQuickFix quickFix) {
        switch (quickFix.getResolution()) {
        case ADD:
            return new Template(NLS.bind("Add {0}", quickFix.getText()), NLS.bind("Adds {0}", quickFix.getText()), "", quickFix.getText() + "${}", false);
        case REMOVE:
            return new Template(NLS.bind("Remove {0}", quickFix.getText()), NLS.bind("Removes {0}", quickFix.getText()), "", quickFix.getText() + "${}", false);
        case REPLACE:
            return new Template(NLS.bind("Replace with {0}", quickFix.getReplacement()), NLS.bind("Adds {0}", quickFix.getReplacement()), "", quickFix.getText() + "${}",
                    false);
        default:
            return new Template();
        }
    }

    /**
     * Each proposal gets its own PL/SQL template context, anchored at a new Position for its
     * offset.
     */
    private static TemplateContext getTemplateContext(Position position, ITeeSourceViewer viewer) {
        TemplateContextType contextType = new PlSqlTemplateContextType();
        ICompletionProposalSource source = new SqlSourceViewerCompletionProposalSource(viewer);
        return new SqlTemplateContext(contextType, source, position);
    }

    private SyntaxQuickFixTemplateProposal(ITeeSourceViewer viewer) {
        // The placeholder uses offset zero and a zero-length region, and its template pattern is
        // empty.
        super(new Template("No quick fixes available", "No quick fixes available", "", "", false), getTemplateContext(new Position(0), viewer), new Region(0, 0), ImageAdapter.QUICK_FIX_CHANGE.getImage());
        quickFix = new SyntaxErrorQuickFix(0, "", SyntaxErrorQuickFix.QuickFixResolution.REMOVE, "");
        resolution = SyntaxErrorQuickFix.QuickFixResolution.REMOVE;
        endingOffset = 0;
    }

    public SyntaxQuickFixTemplateProposal(ITeeSourceViewer viewer, int offset, SyntaxErrorQuickFix quickFix, int endingOffset) {
        // The replace region has zero length at the fix offset, so an ADD template is inserted
        // there without removing any text.
        super(createTemplate(quickFix), getTemplateContext(new Position(offset), viewer), new Region(offset, 0), getImage(quickFix).getImage());
        this.quickFix = quickFix;
        this.viewer = viewer;
        resolution = quickFix.getResolution();
        this.endingOffset = endingOffset;
    }

    /**
     * Picks the icon for each resolution, with ImageAdapter.EMPTY_16 as the fallback.
     */
    private static IImageAdapter getImage(SyntaxErrorQuickFix quickFix) {
        switch (quickFix.getResolution()) {
        case ADD:
            return ImageAdapter.ADD;
        case REMOVE:
            return ImageAdapter.REMOVE;
        case REPLACE:
            return ImageAdapter.HINT;
        default:
            return ImageAdapter.EMPTY_16;
        }
    }

    /**
     * This constructor sets viewer, which getStyledDisplayString needs.
     */
    public SyntaxQuickFixTemplateProposal(ITeeSourceViewer viewer, SyntaxErrorQuickFix quickFix, int endingOffset) {
        // The fix's own offset becomes both the template position and the insertion point.
        this(viewer, quickFix.getOffset(), quickFix, endingOffset);
        resolution = quickFix.getResolution();
        this.viewer = viewer;
    }

    @Override
    public Point getSelection(IDocument document) {
        return new Point(getReplaceOffset(), getReplaceOffset() - getReplaceEndOffset());
    }

    @Override
    public void apply(ITextViewer viewer, char trigger, int stateMask, int offset) {
        // The trigger, state mask and offset passed in are not used; the stored fix alone decides
        // the edit.
        switch (resolution) {
        case ADD:
            super.apply(viewer, '\0', 0, 0);
            break;
        case REMOVE:
            try {
                // Removes as many characters as the fix text is long, starting at the fix offset.
                // For offset 20 and text "," one character at 20 is deleted. An offset outside the
                // document leaves it unchanged.
                viewer.getDocument().replace(quickFix.getOffset(), quickFix.getText().length(), "");
            } catch (BadLocationException ignore) {
            }
            break;
        case REPLACE:
            try {
                // Replaces a span the length of the fix text with the replacement. For example,
                // text "=" at 20 with replacement ":=" turns one character into two.
                viewer.getDocument().replace(quickFix.getOffset(), quickFix.getText().length(), quickFix.getReplacement());
            } catch (BadLocationException ignore) {
            }
            break;
        }
    }

    @Override
    public String getAdditionalProposalInfo() {
        return quickFix.getAdditionalInfo();
    }

    public int getEndingOffset() {
        return endingOffset;
    }

    public SyntaxErrorQuickFix getQuickFix() {
        return quickFix;
    }

    @Override
    public StyledString getStyledDisplayString() {
        StyledString styledString = new StyledString(getTemplate().getName());
        styledString.append(" - ");
        // Line and column are recomputed from the whole document text on each call, so they follow
        // edits made since the fix was found.
        int[] lineColumn = Str.getPositionFromOffset(viewer.getDocument().get(), quickFix.getOffset());
        styledString.append(NLS.bind("line {0}, column {1}", lineColumn[0], lineColumn[1]), StyledString.DECORATIONS_STYLER);
        return styledString;
    }

    @Override
    public int hashCode() {
        // The hash follows the wrapped fix, so proposals for equal fixes share a hash code.
        return quickFix.hashCode();
    }

}
