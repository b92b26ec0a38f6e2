/*
 * Groups child proposals under a parent database object as one completion entry. It matches every
 * prefix, has auto-assist on, is flagged as a back template, and getModel returns the parent.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class FolderTemplate extends SqlTemplate implements IModelTemplate {
	private final IDbo parent;
	private List<ISqlCompletionProposal> proposals = new ArrayList<ISqlCompletionProposal>();
	
	public FolderTemplate(IDbo parent, String name, Image image, String displayText, String pattern, TemplatePriority priority, List<ISqlCompletionProposal> proposals) {
		super(name, image, displayText, pattern, null, priority);
		// Keeps the caller's list itself in place of the field's initial empty list, so a null
		// argument makes getProposals return null.
		this.proposals = proposals;
		this.parent = parent;
		setAutoAssist(true);
		setBackTemplate(true);
	}
	
	public List<ISqlCompletionProposal> getProposals() {
		return this.proposals;
	}

	@Override
	public IDbo getModel() {
		return parent;
	}

	@Override
	public boolean matches(String prefix, String contextTypeId) {
		return true;
	}

}
