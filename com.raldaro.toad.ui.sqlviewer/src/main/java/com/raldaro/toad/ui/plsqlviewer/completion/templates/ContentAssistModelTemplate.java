/*
 * Turns a content-assist entry for a database object into a completion template. The short
 * constructors default the pattern to the object's script name and the name and description to the
 * object's name, at MAIN_HIGH priority. The pattern is dollar-escaped before the base class sees
 * it. Icon and documentation come from the wrapped entry, and the description gets a qualifier
 * chosen by the object's kind.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.contentassist.ContentAssistModel;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.quickdoc.ModelInfo;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class ContentAssistModelTemplate extends AbstractSqlTemplate implements IModelTemplate {
	private final ContentAssistModel model;	

	public ContentAssistModelTemplate(ContentAssistModel model) {
		this(model, model.model.getScriptName(false));
	}
	
	public ContentAssistModelTemplate(ContentAssistModel model, String pattern) {
		this(model, model.model.getName(), model.model.getName(), pattern, TemplatePriority.MAIN_HIGH);
	}
	
	public ContentAssistModelTemplate(ContentAssistModel model,
			String name, String description, String pattern, TemplatePriority priority) {
		super(name, description, "com.raldaro.toad.SqlTemplateContext", escape(pattern), priority);
		this.model  = model;
	}
	

	@Override
	public Image getImage() {
		return IconFactory.getImage(model.imageName);
	}

	@Override
	public IDbo getModel() {
		return model.model;
	}
	
	@Override
	public IDocResolver getProposalInfo() {
		return new ModelInfo(model.model);
	}

	@Override
	protected void addAdditionalDescription(StyledString ss) {
		if (model.model instanceof ISynonym) {
			ss.append(" - " + ((ISynonym) model.model).getScopeName(), StyledString.QUALIFIER_STYLER);
		} else if (model.model instanceof ISqlColumn) {
			ss.append(" : " + ((ISqlColumn) model.model).getDataType().toString());
			ss.append(" - " + ((ISqlColumn) model.model).getOwner().getName(), StyledString.QUALIFIER_STYLER);
		} else if (model.model instanceof ISqlQueryable) {
			ss.append(" - " + DboNameFactory.createDisplayName(model.model), StyledString.QUALIFIER_STYLER);
		} else if (! (model.model instanceof IDboContainer)) {
			ss.append(" - " + DboNameFactory.createDisplayName(model.model.getParent()), StyledString.QUALIFIER_STYLER);
		}
	}

	public ContentAssistModel getContentAssistModel() {
		return model;
	}
}
