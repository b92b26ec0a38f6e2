/*
 * Builds a quick assist assistant whose proposals come from QP5SyntaxErrorQuickFixResolver through
 * a QuickFixProcessor. It enables colored proposal labels, a browser-based additional info control
 * with a focus hint, and the status line.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.ui.quickdoc.InformationControlWithBrowser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.quickassist.QuickAssistAssistant;

public class QP5QuickFixAssistant extends QuickAssistAssistant {

  public QP5QuickFixAssistant(ITeeSourceViewer sourceViewer) {
    // Reads the private fQuickAssistAssistantImpl field by reflection to reach enableColoredLabels
    // on the inner ContentAssistant.
    ContentAssistant contentAssistant = (ContentAssistant) ReflectionHelper.getField(QuickAssistAssistant.class, this, "fQuickAssistAssistantImpl");
    contentAssistant.enableColoredLabels(true);
    setQuickAssistProcessor(new QuickFixProcessor(sourceViewer, new QP5SyntaxErrorQuickFixResolver()));
    setInformationControlCreator(parent -> new InformationControlWithBrowser(parent, "Press 'Tab' from proposal table or click for focus"));

    setStatusLineVisible(true);
  }
}
