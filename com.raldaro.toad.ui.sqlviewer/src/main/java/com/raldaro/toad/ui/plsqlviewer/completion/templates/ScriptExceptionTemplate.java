/*
 * Offers a parsed exception as a completion under the global template context, using its name as
 * name, description and escaped pattern.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.qp5.compound.ParsedException;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.IDocResolver;

import org.eclipse.swt.graphics.Image;

public class ScriptExceptionTemplate extends AbstractSqlTemplate {
	
	public ScriptExceptionTemplate(ParsedException exception, TemplatePriority priority) {
		super(exception.getName(), exception.getName(), "com.raldaro.toad.GlobalTemplateContext", escape(exception.getName()));
		setPriority(priority);
	}

	@Override
	public Image getImage() {
		return ImageAdapter.EXCEPTION_DECLARATION.getImage();
	}
	
	@Override
	public IDocResolver getProposalInfo() {
		// Returning null skips the base class fallback that would wrap the pattern in a
		// StringInfo.
		return null;
	}
}
