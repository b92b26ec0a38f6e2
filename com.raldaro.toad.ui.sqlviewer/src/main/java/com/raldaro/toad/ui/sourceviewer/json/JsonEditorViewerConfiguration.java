/*
 * Configures a JSON source viewer by handing a JSON completion-proposal registry to the inherited
 * configuration and supplying a JSON quick-fix assistant for viewers that implement
 * ITeeSourceViewer.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;
import com.raldaro.toad.ui.sqlviewer.quickfix.JsonQuickFixAssistant;

import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.source.ISourceViewer;

public class JsonEditorViewerConfiguration extends DefaultSourceViewerConfiguration {

	/**
	 * Bound to the first ITeeSourceViewer that requests it; later calls return this same instance,
	 * even for a different viewer.
	 */
	private JsonQuickFixAssistant quickFixAssistant;

	public JsonEditorViewerConfiguration() {
		super(new JsonCompletionProposalComputerRegistry());
	}

	@Override
	public IQuickAssistAssistant getQuickAssistAssistant(ISourceViewer sourceViewer) {
		// Builds the assistant lazily on first request and reuses it; other viewers get the
		// inherited assistant.
		if (!(sourceViewer instanceof ITeeSourceViewer)) {
			return super.getQuickAssistAssistant(sourceViewer);
		}
		if (quickFixAssistant == null) {
			quickFixAssistant = new JsonQuickFixAssistant((ITeeSourceViewer) sourceViewer);
		}
		return quickFixAssistant;
	}

}
