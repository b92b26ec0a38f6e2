/*
 * Offers the user's stored templates for the JSON template context from the plugin's template
 * store, and is always active. Each stored template is wrapped in a TemplateWithValidPrefixes, and
 * some get extra valid prefixes based on how their pattern begins.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalComputer;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.TemplateWithValidPrefixes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public class JsonTemplateCompletionProposalComputer extends AbstractCompletionProposalComputer {

	@Override
	protected void registerContextTypes(ContextTypeRegistry registry) {
		contextTypes.add(registry.getContextType("com.raldaro.toad.JSONTemplateContext"));
	}

	@Override
	protected String getDefaultPunctuation() {
		return "";
	}

	@Override
	protected List<Template> collectTemplates() {
		ToadextUiPlugin uiPlugin = ToadextUiPlugin.getDefault();
		TemplateStore templateStore = uiPlugin.getTemplateStore();
		List<Template> templates = new ArrayList<Template>();
		for (Template template : templateStore.getTemplates("com.raldaro.toad.JSONTemplateContext")) {
			TemplateWithValidPrefixes wrappedTemplate = new TemplateWithValidPrefixes(template);
			// A pattern starting with a quoted ${key} is a member, so it gets "," and "{". A
			// pattern opening with "{" or "[" is a value, so it gets "," and "[". A template
			// matching neither case gets no extra prefixes.
			if (template.getPattern().startsWith("\"${key}\"")) {
				wrappedTemplate.addValidPrefixes(",", "{");
			}
			if (template.getPattern().startsWith("{") || template.getPattern().startsWith("[")) {
				wrappedTemplate.addValidPrefixes(",", "[");
			}
			templates.add(wrappedTemplate);
		}
		return templates;
	}

	@Override
	public boolean isActive(ICompletionProposalInfo info) {
		return true;
	}

}
