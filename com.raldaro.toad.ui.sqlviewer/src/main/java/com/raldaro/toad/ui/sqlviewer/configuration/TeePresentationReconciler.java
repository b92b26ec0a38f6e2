/*
 * Presentation reconciler for Tee viewers that withholds repairs while the viewer's parser is
 * running and reacts to preference changes. Installing registers a listener on the shared
 * preference store and uninstalling removes it. When the syntax highlighting preference changes
 * the whole document is recoloured; when syntax checking changes, the parser is notified or the
 * colouring and syntax markers are cleared.
 */
package com.raldaro.toad.ui.sqlviewer.configuration;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.tokens.TDamagerRepairer;

import java.util.Collections;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class TeePresentationReconciler extends PresentationReconciler {	
	private final class PreferenceChangeListener implements IPropertyChangeListener {
		private final ITextViewer textViewer;
		private PreferenceChangeListener(ITextViewer viewer) {
			textViewer = viewer;
		}
		private void handleHighlighting() {
		    IDocument document = textViewer.getDocument();
		    if (document != null) {
		      // Rebuilds the presentation for the whole document, offset 0 through its length.
		      TextPresentation p = createPresentation(new Region(0, document.getLength()),document);
		      if (p != null)
		        textViewer.changeTextPresentation(p, false);
		     }
		}
		private void handleSyntaxCheck(PropertyChangeEvent event) {
			// Expects a non-null new value; its string form is read as a boolean, so anything but
			// "true" in any case counts as off.
			if (Boolean.parseBoolean(event.getNewValue().toString())) {
				((ITeeSourceViewer)textViewer).getTextParser().textParsed();
			} else {
				// Turning the check off clears the colouring and removes every syntax marker by
				// passing an empty list.
				textViewer.invalidateTextPresentation();
				((ITeeSourceViewer)textViewer).getMarkerManager().manageSyntaxMarkers(Collections.emptyList());
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent event) {
			if ("syntaxHighlighting".equals(event.getProperty())) {
				handleHighlighting();
	    	} else if ("syntaxCheck".equals(event.getProperty())) {
	    		handleSyntaxCheck(event);
	    	}
		}
	}
	private final ITeeSourceViewer viewer;
	private PreferenceChangeListener preferenceChangedListener;
	public TeePresentationReconciler(ITeeSourceViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Bypasses the parsing check below, and needs the repairer registered for contentType to be a
	 * TDamagerRepairer.
	 */
	public void addPresentationListener(IPresentationListener listener, String contentType) {
		((TDamagerRepairer)super.getRepairer(contentType)).addPresentationListener(listener);
	}
	
	@Override
	public IPresentationRepairer getRepairer(String contentType) {	
		ITextParser parser = viewer.getTextParser();
		// A null repairer makes the base reconciler skip repairing, so no colouring is computed
		// while parsing is in progress.
		if (parser != null && parser.isParsing()) {
			return null;
		}			
		return super.getRepairer(contentType);
	}
	@Override
	public void install(ITextViewer viewer) {
		super.install(viewer);
		// The listener uses the viewer passed here, which must be an ITeeSourceViewer for the
		// syntax-check branch to cast it.
		preferenceChangedListener = new PreferenceChangeListener(viewer);
		// Must be matched by uninstall, which removes this same listener from the store.
		EdgePreferencesStore.getInstance().addPropertyChangeListener(preferenceChangedListener);
	}
	
	@Override
	public void uninstall() {
		super.uninstall();
		EdgePreferencesStore.getInstance().removePropertyChangeListener(preferenceChangedListener);
	}
}
