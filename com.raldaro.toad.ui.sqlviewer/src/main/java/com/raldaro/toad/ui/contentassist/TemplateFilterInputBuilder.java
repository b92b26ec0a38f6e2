/*
 * Gathers from one template and the typed prefix the normalized values TemplateNameFilter needs,
 * then build snapshots them into a TemplateNameFilterInput. Call setPrefix and
 * setTemplateParameters before build. Fields that are never set keep their defaults: empty
 * strings, an empty valid-prefix set, no type flags and a null priority.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ISqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.MisspellTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.OperatorTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.TemplateWithValidPrefixes;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.text.templates.Template;

public class TemplateFilterInputBuilder implements ITemplateFilterInputBuilder {

	/**
	 * A regex rather than a literal: its matches are removed from the name here, and
	 * TemplateNameFilter removes them from the prefix.
	 */
	private final String quotation;
	private boolean isFolderTemplate = false;
	private boolean isKeywordTemplate = false;
	private boolean isOperatorTemplate = false;
	private boolean isMisspellTemplate = false;

	private Set<String> validPrefixes = new TreeSet<>();
	private String prefix = "";
	private String pattern = "";
	private String name = "";
	private String alias = "";
	private TemplatePriority templatePriority;

	public TemplateFilterInputBuilder(String quotation) {
		this.quotation = quotation;
	}

	/**
	 * Name and pattern are normalized. Only a SqlModelTemplate sets an alias. Priority is the
	 * ISqlTemplate's own, otherwise NORMAL.
	 */
	public ITemplateFilterInputBuilder setTemplateParameters(Template template) {
		setName(template.getName());
		setPattern(template.getPattern());
		if (template instanceof SqlModelTemplate) {
			setAlias(((SqlModelTemplate) template).getAlias());
		}

		if (template instanceof ISqlTemplate) {
			templatePriority = ((ISqlTemplate) template).getPriority();
		} else {
			templatePriority = TemplatePriority.NORMAL;
		}

		// Because this is an else-if chain, at most one kind is recorded and the first matching
		// type wins. For example, a template that is both a KeywordTemplate and a FolderTemplate
		// sets only isKeywordTemplate.
		if (template instanceof KeywordTemplate) {
			isKeywordTemplate = true;
		} else if (template instanceof FolderTemplate) {
			isFolderTemplate = true;
		} else if (template instanceof TemplateWithValidPrefixes) {
			validPrefixes = ((TemplateWithValidPrefixes) template).getValidPrefixes();
		} else if (template instanceof OperatorTemplate) {
			isOperatorTemplate = true;
		} else if (template instanceof MisspellTemplate) {
			isMisspellTemplate = true;
		}

		return this;
	}

	public ITemplateFilterInputBuilder setPrefix(String prefix) {
		// Lowercased so it can be compared with the lowercased pattern. Null becomes "".
		this.prefix = (prefix == null) ? "" : prefix.toLowerCase();
		return this;
	}

	private void setPattern(String pattern) {
		// Lowercased and trimmed for the whole-pattern equality test in TemplateNameFilter.
		this.pattern = pattern.toLowerCase().trim();
	}

	private void setName(String name) {
		// With the quote class from SqlTemplateProposal, name "\"Emp\"" becomes Emp.
		this.name = name.replaceAll(quotation, "").trim();
	}

	public TemplateNameFilterInput build() {
		return new TemplateNameFilterInput(this);
	}

	@Override
	public boolean isFolderTemplate() {
		return isFolderTemplate;
	}

	@Override
	public boolean isKeywordTemplate() {
		return isKeywordTemplate;
	}

	@Override
	public Set<String> getValidPrefixes() {
		return validPrefixes;
	}

	@Override
	public String getQuotation() {
		return quotation;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getPattern() {
		return pattern;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOperatorTemplate() {
		return isOperatorTemplate;
	}

	@Override
	public TemplatePriority getTemplatePriority() {
		return templatePriority;
	}

	@Override
	public boolean isMisspellTemplate() {
		return isMisspellTemplate;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	/**
	 * TemplateNameFilter cuts as many characters as the alias has from the end of the name.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}
}
