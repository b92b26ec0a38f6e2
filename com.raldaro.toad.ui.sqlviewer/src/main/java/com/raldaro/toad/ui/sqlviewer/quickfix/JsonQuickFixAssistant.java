/*
 * Builds a quick assist assistant for JSON syntax errors. It enables colored proposal labels,
 * shows additional info in a browser-based control with a focus hint, and turns on the status
 * line. Proposals come from a QuickFixProcessor backed by JsonSyntaxErrorQuickFixResolver.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.ui.quickdoc.InformationControlWithBrowser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.quickassist.QuickAssistAssistant;

public class JsonQuickFixAssistant extends QuickAssistAssistant {

  public JsonQuickFixAssistant(ITeeSourceViewer sourceViewer) {
    // QuickAssistAssistant keeps its ContentAssistant in the private field
    // fQuickAssistAssistantImpl, so the field is read by reflection to reach enableColoredLabels.
    ContentAssistant contentAssistant = (ContentAssistant) ReflectionHelper.getField(QuickAssistAssistant.class, this, "fQuickAssistAssistantImpl");
    contentAssistant.enableColoredLabels(true);
    setQuickAssistProcessor(new QuickFixProcessor(sourceViewer, new JsonSyntaxErrorQuickFixResolver(sourceViewer)));
    setInformationControlCreator(parent -> new InformationControlWithBrowser(parent, "Press 'Tab' from proposal table or click for focus"));

    setStatusLineVisible(true);
  }
}
