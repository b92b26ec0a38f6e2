/*
 * Extra contract each SQL completion template offers beside JFace Template: icon, documentation
 * resolver, ranking priority, auto-assist and back flags, and styled versus original description.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.quickdoc.IDocResolver;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public interface ISqlTemplate {
	Image getImage();
	IDocResolver getProposalInfo();

	TemplatePriority getPriority();

	boolean isAutoAssist();

	void setAutoAssist(boolean autoAssist);

	boolean isBackTemplate();

	StyledString getStyledDescription();
	
	String getOriginalDescription();
}
