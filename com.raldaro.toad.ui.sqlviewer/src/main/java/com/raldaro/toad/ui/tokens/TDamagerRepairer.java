/*
 * Builds the SQL editor's syntax-highlighting presentation for a damaged region by walking the
 * parser tokens that TTokenScanner yields, styling each TToken and recording its document position
 * under the "_sql_hyperlink" category. createPresentation first checks the parse tree's visible
 * size, then clears stale hyperlink positions, greys text before the viewer's read-only offset,
 * scans until EOF, and finally notifies the registered presentation listeners. The scanner must
 * get setRange before nextToken, and createPresentation makes that call itself before scanning.
 */
package com.raldaro.toad.ui.tokens;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.IPresentationListener;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;

/**
 * SQL configuration object that implements <code>IPresentationDamager</code> and 
 * <code>IPresentationRepairer</code>. The purpose of this class is to provide the 
 * syntax-highlighting of the parsed SQL text.
 */
public final class TDamagerRepairer extends DefaultDamagerRepairer {
    private final static String PRESENTATION_CREATED = "Presentation created in %dms.";
    
    private static final Logger LOGGER = Logger.getLogger(TDamagerRepairer.class);

    /**
     * A copy-on-write list means iterating over it while notifying listeners never throws
     * ConcurrentModificationException when a listener is added during the notification.
     */
    private final List<IPresentationListener> presentationListeners = new CopyOnWriteArrayList<IPresentationListener>();
    
    private final ITextParser parser;

    private final ITeeSourceViewer sourceViewer;

    /**
     * Constructor
     * 
     * @param sourceViewer the viewer that this {@code TDamagerRepairer} instance is designed to present
     */
    public TDamagerRepairer(ITeeSourceViewer sourceViewer) {
        // The inherited fScanner is this TTokenScanner, and it reads from the same viewer parser
        // that is kept in the parser field.
        super(new TTokenScanner(sourceViewer.getTextParser()));
        this.sourceViewer = sourceViewer;
        parser = sourceViewer.getTextParser();
    }

    public void addPresentationListener(IPresentationListener listener) {
        presentationListeners.add(listener);
    }
    
    /**
     * Overridden to skip highlighting of very large texts, to register the hyperlink positions
     * of the tokens and to log the time spent creating the presentation
     */
    public void createPresentation(TextPresentation presentation, ITypedRegion region) {
        // Above 50000 the whole document gets one unstyled default range, and there is no
        // scanning, no hyperlink positions and no listener notification.
        if (parser.getParseTree().getVisibleSize() > 50000) {
            presentation.setDefaultStyleRange(new StyleRange(0, fDocument.getLength(), null, null));
            return;
        }
        long time = System.currentTimeMillis(); // measure1
        
        fScanner.setRange(fDocument, region.getOffset(), region.getLength());
        try {
            // Only hyperlink positions inside the damaged region are discarded; the scan below
            // re-adds them. On the first pass the category does not exist yet, so the exception
            // is logged and the code continues.
            for (Position position : fDocument.getPositions("_sql_hyperlink")) { //$NON-NLS-1$
                if (position.overlapsWith(region.getOffset(), region.getLength())) {
                    fDocument.removePosition("_sql_hyperlink", position); //$NON-NLS-1$
                }
            }
        } catch (BadPositionCategoryException e) {
            LOGGER.error(e);
        }
        // Ensures the category exists so the addPosition calls in addPositionAndRange do not fail
        // with BadPositionCategoryException on the first pass.
        fDocument.addPositionCategory("_sql_hyperlink"); //$NON-NLS-1$
        presentation.setDefaultStyleRange(new StyleRange(region.getOffset(), region.getLength(), null, null));
        // Holds the end offset of the last TToken, so a token starting inside it is skipped; a
        // TToken at 10 with length 5 sets 15, and a later token at 12 is ignored.
        int lastTToken = -1;
        int readOnlyOffset = sourceViewer.getReadOnlyOffset();
        // Greys the prefix only when the region starts at 0 and reaches past a positive read-only
        // offset that lies inside the document.
        if (shouldApplyReadOnlyStyle(region, readOnlyOffset)) {
            addReadOnlyStyle(presentation, readOnlyOffset);
        }
        do {
        	org.eclipse.jface.text.rules.IToken token = fScanner.nextToken();
            if (token.isEOF()) {
                break;
            }
            
            int tokenOffset = fScanner.getTokenOffset();
            int tokenLength = fScanner.getTokenLength();
            if (tokenOffset < lastTToken) {
                continue;
            }
            final int finalOffset = tokenOffset;
            final int finalLength = tokenLength;
            
            // Only TTokens get a hyperlink position and a style; UNDEFINED gap tokens keep the
            // default range set above.
            InstanceOfConditionResolver.of(token, TToken.class)
            		.isInstanceOf(tToken -> addPositionAndRange(presentation, token, finalOffset, finalLength, tToken, readOnlyOffset));
            
            if (token instanceof TToken) {
                lastTToken = tokenOffset + tokenLength;
            }
        } while (true);
        // Listeners are told only after a complete scan, not after the early return for large
        // texts.
        presentationListeners.forEach(IPresentationListener::presentationCreated);
        LOGGER.info(String.format(PRESENTATION_CREATED, System.currentTimeMillis() - time)); // measure2
    }

	/**
	 * Determines whether read-only style should be applied.
	 */
	protected boolean shouldApplyReadOnlyStyle(ITypedRegion region, int readOnlyOffset) {
		if (readOnlyOffsetIsDefined(readOnlyOffset) 
				&& documentContainsReadOnlyOffset(readOnlyOffset) 
				&& regionIncludesReadOnlyOffset(region, readOnlyOffset)) {
			return true;
		}
		return false;
	}

	private boolean documentContainsReadOnlyOffset(int readOnlyOffset) {
		if (fDocument.getLength() > readOnlyOffset) {
			return true;
		}
		return false;
	}

	private boolean readOnlyOffsetIsDefined(int readOnlyOffset) {
		if (readOnlyOffset > 0) {
			return true;
		}
		return false;
	}

	private boolean regionIncludesReadOnlyOffset(ITypedRegion region, int readOnlyOffset) {
        // With readOnlyOffset 20, region (0, 100) qualifies, while region (5, 100) does not
        // because it does not start at 0.
        if (region.getOffset() == 0 && region.getLength() > readOnlyOffset) {
			return true;
        }
		return false;
	}

	private void addReadOnlyStyle(TextPresentation presentation, int readOnlyOffset) {
		TextAttribute attr = new TextAttribute(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		// The range length is readOnlyOffset - 1, so an offset of 20 greys offsets 0 to 18.
		addRange(presentation, 0, readOnlyOffset - 1, attr);
	}
    
    private void addPositionAndRange(TextPresentation presentation, org.eclipse.jface.text.rules.IToken token, int tokenOffset, int tokenLength, TToken tToken, int readOnly) {
		try {
			// The position is recorded even when syntax highlighting is turned off, so hyperlink
			// positions do not depend on that preference.
			fDocument.addPosition("_sql_hyperlink", tToken.getPosition()); //$NON-NLS-1$
		} catch (BadLocationException e) {
			LOGGER.error(e);
		} catch (BadPositionCategoryException e) {
			LOGGER.error(e);
		}
		
		// Tokens starting before the read-only offset get no token style, so they keep the grey
		// read-only attribute; with an offset of 0, every token qualifies.
		if (EdgePreferences.getInstance().isSyntaxHighlighting() && tokenOffset >= readOnly) {
			TextAttribute attribute = getTokenTextAttribute(token);
			addRange(presentation, tokenOffset, tokenLength, attribute);
		}
    }
}
