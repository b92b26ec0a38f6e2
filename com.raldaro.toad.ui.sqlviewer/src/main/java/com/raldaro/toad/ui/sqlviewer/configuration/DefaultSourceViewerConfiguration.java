/*
 * Configures an Eclipse text viewer for SQL editing: formatting, syntax colouring, hovers,
 * hyperlinks, quick fixes and content assist. Formatting, colouring and quick fixes need the
 * viewer to be an ITeeSourceViewer, whose text parser drives them; other viewers get the inherited
 * behaviour or none. Content assist runs a completion processor fed by the registry given at
 * construction, or by a DefaultCompletionProposalRegistry when none is given. Most getters build
 * new objects on every call; the annotation hover can instead be preset through its setter.
 */
package com.raldaro.toad.ui.sqlviewer.configuration;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.SqlContentAssistant;
import com.raldaro.toad.ui.contentassist.computer.CompletionProcessor;
import com.raldaro.toad.ui.plsqlviewer.configuration.DoubleClickSelector;
import com.raldaro.toad.ui.quickdoc.DbModelInformationControl;
import com.raldaro.toad.ui.quickdoc.DbModelInformationControlCreator;
import com.raldaro.toad.ui.quickdoc.SqlErrorInformationControl;
import com.raldaro.toad.ui.sourceviewer.TextHover;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.completion.DefaultCompletionProposalRegistry;
import com.raldaro.toad.ui.sqlviewer.completion.computer.ICompletionProposalComputerRegistry;
import com.raldaro.toad.ui.sqlviewer.quickfix.QP5QuickFixAssistant;
import com.raldaro.toad.ui.tokens.TDamagerRepairer;

import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.information.IInformationPresenter;
import org.eclipse.jface.text.information.InformationPresenter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.spelling.SpellingService;

public class DefaultSourceViewerConfiguration extends TextSourceViewerConfiguration {
	/**
	 * Hover set from outside; while it is null the inherited annotation hover is used.
	 */
	private IAnnotationHover annotationHover;
	/**
	 * Holds the assistant made by the latest getContentAssistant call; null until then and
	 * replaced on each call.
	 */
	protected SqlContentAssistant assistant = null;
	/**
	 * Creates the control that shows additional information for the selected content-assist
	 * proposal.
	 */
	private final IInformationControlCreator controlCreator= parent -> {
        return new DbModelInformationControl(parent, null);
	};
	
	/**
	 * Never null, because the constructor substitutes a default registry for a null argument.
	 */
	private final ICompletionProposalComputerRegistry newRegistry;
	
	public DefaultSourceViewerConfiguration(ICompletionProposalComputerRegistry registry){
		// Sets fPreferenceStore from the editors' shared store, which the hyperlink and
		// quick-assist logic below consult.
		super(EditorsUI.getPreferenceStore());
		this.newRegistry = (registry != null ? registry : new DefaultCompletionProposalRegistry());
	}
	
	public DefaultSourceViewerConfiguration() {
		this(null);
	}

	@Override
	public IContentFormatter getContentFormatter(ISourceViewer viewer) {
		// Formatting needs the viewer's text parser; a non-Tee viewer gets no formatter, and a Tee
		// viewer whose parser is null makes SqlFormatter throw IllegalArgumentException.
		if(viewer instanceof ITeeSourceViewer){
			return new SqlFormatter(((ITeeSourceViewer)viewer).getTextParser()) ;
		}else{
			return null;
		}
	}

	@Override
	public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {
		// SQL line-comment prefix, returned for every content type when the viewer prefixes or
		// unprefixes lines.
		return new String[] { "--" }; //$NON-NLS-1$
	}
	
	@Override
	public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
		// With a preference store the inherited method decides, applying its own preference
		// checks; without one, all detectors registered for the targets below are returned.
		if (fPreferenceStore != null) {
			return super.getHyperlinkDetectors(sourceViewer);
		}
		
		if (sourceViewer == null) {
			return null;
		}
		
		return getRegisteredHyperlinkDetectors(sourceViewer);
	}

	@Override
	protected Map getHyperlinkDetectorTargets(ISourceViewer sourceViewer) {
		// Adds the SQL target id so hyperlink detectors contributed for that target also apply to
		// this viewer; the null value means no context object.
		Map targets= super.getHyperlinkDetectorTargets(sourceViewer);
	    targets.put("com.raldaro.toad.sqlTarget", null);
	    return targets;
	}
	
	@Override
	public IInformationPresenter getInformationPresenter(ISourceViewer sourceViewer) {
		final InformationPresenter presenter= new InformationPresenter(new DbModelInformationControlCreator(true, null));
		presenter.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		presenter.setInformationProvider(new TextHover(), IDocument.DEFAULT_CONTENT_TYPE);
		// At least 100 characters wide and 12 lines high; the two flags make these minimum, not
		// maximum, sizes.
		presenter.setSizeConstraints(100, 12, true, false);
		
		return presenter;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = null;
		// A Tee viewer gets one TDamagerRepairer serving as both damager and repairer for the
		// single default content type; other viewers get a reconciler with nothing registered, so
		// their text stays uncoloured.
		if (sourceViewer instanceof ITeeSourceViewer) {
			reconciler = new TeePresentationReconciler((ITeeSourceViewer) sourceViewer);
			DefaultDamagerRepairer def = new TDamagerRepairer((ITeeSourceViewer)sourceViewer);
			reconciler.setDamager(def, IDocument.DEFAULT_CONTENT_TYPE);
			reconciler.setRepairer(def, IDocument.DEFAULT_CONTENT_TYPE);
		}else{
			reconciler = new PresentationReconciler();
		}

		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		
		return reconciler;		
	}
	
	

	@Override
	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
		return new TextHover();
	}

	@Override
	public IAnnotationHover getOverviewRulerAnnotationHover(ISourceViewer sourceViewer) {
		return super.getOverviewRulerAnnotationHover(sourceViewer);
	}

	
	@Override
	public int[] getConfiguredTextHoverStateMasks(ISourceViewer sourceViewer, String contentType) {
		return super.getConfiguredTextHoverStateMasks(sourceViewer, contentType);
	}

	@Override
	public IInformationControlCreator getInformationControlCreator(ISourceViewer sourceViewer) {
		// Hovers opened from this viewer show their content in an SQL error information control.
		return parent -> new SqlErrorInformationControl(parent, false);
	}

	@Override
	public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer) {
		if(annotationHover != null){
			return annotationHover;
		}else{
			return super.getAnnotationHover(sourceViewer);
		}
	}

	/**
	 * Sets the {@link #annotationHover} to the given parameter. 
	 * @param annotationHover the annotationHover to set
	 */
	public void setAnnotationHover(final IAnnotationHover annotationHover) {
		this.annotationHover = annotationHover;
	}

	@Override
	public ITextDoubleClickStrategy getDoubleClickStrategy(ISourceViewer sourceViewer, String contentType) {
		return new DoubleClickSelector();
	}

	
	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// A new assistant is built on every call and kept in the field; the processor is created
		// with this same assistant before it is registered.
		assistant = new SqlContentAssistant();
		assistant.enableColoredLabels(true);
		final CompletionProcessor contentAssistProcessor= createCompletionProcessor(assistant);
		assistant.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		assistant.setContentAssistProcessor(contentAssistProcessor, IDocument.DEFAULT_CONTENT_TYPE);
		
		// Auto-activation settings are read once here, so later preference changes apply only to
		// an assistant created afterwards.
		assistant.enableAutoActivation(EdgePreferences.getInstance().isAutoActivationEnabled());
		assistant.setAutoActivationDelay(EdgePreferences.getInstance().getAutoActivationDelay());
		assistant.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
		// Display.getCurrent() is null off the UI thread, so this method must run on it.
		assistant.setProposalSelectorBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		assistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
		assistant.setInformationControlCreator(controlCreator);		
		// Lets the proposal popup reopen at the size saved in the plugin's dialog settings.
		assistant.setRestoreCompletionProposalSize(ToadextUiPlugin.getDefault().getDialogSettings());
		
		return assistant;
	}

	@Override
	public IQuickAssistAssistant getQuickAssistAssistant(ISourceViewer sourceViewer) {
		// With spelling enabled, or for other viewers, the inherited assistant is used; otherwise
		// the viewer is cast to ITeeSourceViewer.
		if (!(sourceViewer instanceof ITeeSourceViewer) || (fPreferenceStore != null && fPreferenceStore.getBoolean(SpellingService.PREFERENCE_SPELLING_ENABLED))) {
			return super.getQuickAssistAssistant(sourceViewer);
		} else {
			return new QP5QuickFixAssistant((ITeeSourceViewer)sourceViewer);
		}
	}

	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE }; 
	}
	
	/**
	 * Hook for subclasses to supply another processor; the default one receives the registry
	 * chosen in the constructor.
	 */
	protected  CompletionProcessor createCompletionProcessor(SqlContentAssistant assistant) {
		return new CompletionProcessor(newRegistry, assistant);
	}
}
