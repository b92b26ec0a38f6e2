/*
 * Implements all four listener methods of ICompletionListener and ICompletionListenerExtension2
 * with empty bodies, so a subclass overrides only the content assist events it needs.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionListenerExtension2;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class CompletionProposalAdapter implements ICompletionListener, ICompletionListenerExtension2 {

  public CompletionProposalAdapter() {
  }

  @Override
  public void assistSessionStarted(ContentAssistEvent event) {
  }

  @Override
  public void assistSessionEnded(ContentAssistEvent event) {

  }

  @Override
  public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
    // noop implementation
  }

  @Override
  public void applied(ICompletionProposal proposal) {
    // noop implementation
  }

}
