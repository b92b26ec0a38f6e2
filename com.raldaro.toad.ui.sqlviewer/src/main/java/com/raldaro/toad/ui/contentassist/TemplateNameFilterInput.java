/*
 * Snapshot of one template's filter values, read directly through package-private fields by
 * TemplateNameFilter. Only priority changes afterwards, and only the filter sets it.
 */
package com.raldaro.toad.ui.contentassist;

import java.util.Set;

public class TemplateNameFilterInput {
	final boolean isFolderTemplate;
	final boolean isKeywordTemplate;
	final Set<String> validPrefixes;
	final String quotation;
	final String prefix;
	final String pattern;
	final String name;
	final String alias;
	/**
	 * Stays 0 unless the filter sets it.
	 */
	private int priority;
	private final boolean isOperatorTemplate;
	private final TemplatePriority templatePriority;
	private final boolean isMisspellTemplate;

	TemplateNameFilterInput(ITemplateFilterInputBuilder builder) {
		this.isFolderTemplate = builder.isFolderTemplate();
		this.isKeywordTemplate = builder.isKeywordTemplate();
		this.isOperatorTemplate = builder.isOperatorTemplate();
		this.isMisspellTemplate = builder.isMisspellTemplate();
		this.validPrefixes = builder.getValidPrefixes();
		this.quotation = builder.getQuotation();
		this.prefix = builder.getPrefix();
		this.pattern = builder.getPattern();
		this.name = builder.getName();
		this.templatePriority = builder.getTemplatePriority();
		this.alias = builder.getAlias();
	}

	public int getPriority() {
		// Fixed values override the matched priority in this order: a MAIN_HIGH template gives 1,
		// an operator 2000, a folder 1000. So the 1 the filter sets for folders is reported as
		// 1000.
		if (templatePriority == TemplatePriority.MAIN_HIGH)
			return 1;
		if (isOperatorTemplate)
			return 2000;
		if (isFolderTemplate)
			return 1000;

		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isMisspellTemplate() {
		return isMisspellTemplate;
	}

}
