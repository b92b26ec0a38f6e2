/*
 * Offers JSON code-completion templates built from the tokens the parser reports as expected at
 * the caret. isActive(ICompletionProposalInfo) must run first, because it stores the proposal info
 * whose chunk messages collectTemplates reads. collectTemplates turns each distinct expected token
 * into one template: literal kinds become placeholder patterns, true/false/null get their own
 * icons, and any other token is inserted as its own text. filterTemplates then keeps every
 * template unchanged with priority 0.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.TemplatePriorityWrapper;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.AbstractSqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.ui.quickdoc.StringInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;

public class QP5JsonCompletionProposalComputer extends AbstractCompletionProposalComputer {

    @Override
    protected void registerContextTypes(ContextTypeRegistry registry) {
        // Only the JSON template context is registered; createTemplate tags its templates with
        // this same context id.
        contextTypes.add(registry.getContextType("com.raldaro.toad.JSONTemplateContext"));
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isActive(ICompletionProposalInfo info) {
	    // Info of any other kind leaves the previously stored value, so the computer stays active
	    // once a CompletionProposalInfo has been seen.
	    if(info instanceof CompletionProposalInfo) {
	        this.info = (CompletionProposalInfo)info;
	    }
	    if (this.info != null && isActive()) {
	        return true;
	    }
	    return false;
	}

    @Override
	protected List<Template> collectTemplates() {
		List<Template> templates = new ArrayList<>();
		// The prefix is converted once and prepended to every pattern built below.
		String patternedPrefix = replacePatternDollar(prefix);
		// Token texts already handled, so a token reported by several messages yields a single
		// template.
		Set<String> used = new HashSet<>();
        for(IMessageInfo messageinfo: info.chunkInfo.getContentAssistMessages()) {
            for(ExpectedToken expectedToken: messageinfo.getExpectedTokens()) {
            	if (used.contains(expectedToken.text)) {
            		continue;
            	}
            	AbstractSqlTemplate template;
               	switch(expectedToken.text) {
            	// This continue moves to the next token, so end-of-input produces no template and
            	// is never marked as used.
            	case "end-of-input":
            		continue;
            	case "literal_decimal":
            	case "literal_integer":
            		template = createTemplate("number",
            				"number",
            				patternedPrefix,
            				"${1}",
            				TemplatePriority.HIGH,
            				ImageAdapter.JSON_INT32,
            				new StringInfo("decimal number")
            				);
            		// Both integer and decimal share one "number" template, so both are marked;
            		// for tokens literal_integer then literal_decimal, only the first creates a
            		// template and the second is skipped at the used check.
            		used.add("literal_decimal");
            		used.add("literal_integer");
            		break;
            	case "false":
            	case "true":
               		template = createTemplate(expectedToken.text,
            				expectedToken.text,
            				patternedPrefix,
            				expectedToken.text+"${}",
            				TemplatePriority.HIGH,
            				ImageAdapter.JSON_BOOLEAN,
            				new StringInfo(expectedToken.text)
            				);
					break;
            	case "null":
	           		template = createTemplate(expectedToken.text,
	        				expectedToken.text,
	        				patternedPrefix,
	        				expectedToken.text+"${}",
	        				TemplatePriority.HIGH,
	        				ImageAdapter.JSON_NULL,
	        				new StringInfo(expectedToken.text)
	        				);
					break;
            	case "literal_float":
               		template = createTemplate("float",
            				"floating number",
            				patternedPrefix,
            				"${1}.${2}",
            				TemplatePriority.HIGH,
            				ImageAdapter.JSON_DOUBLE,
            				new StringInfo("floating number")
            				);
					break;
            	case "literal_string":
               		template = createTemplate("string",
            				"\"\"",
            				patternedPrefix,
            				"\"${}\"",
            				TemplatePriority.HIGH,
            				ImageAdapter.JSON_STRING,
            				new StringInfo("string literal")
            				);
					break;
            	default:
            		// Any other token (keyword or punctuation) uses a plain SqlTemplate whose
            		// pattern is the prefix followed by the token text itself.
            		template = new SqlTemplate(
						expectedToken.text,
						ImageAdapter.TEMPLATE.getImage(),
						expectedToken.text,
						patternedPrefix+expectedToken.text,
						new StringInfo(expectedToken.text),
						TemplatePriority.HIGH
						);
            		break;
            	}
            	used.add(expectedToken.text);
            	templates.add(template);
            }
        }
        return templates;
	}

    @Override
	protected List<TemplatePriorityWrapper> filterTemplates(List<Template> templates) {
	    // No filtering happens here: every collected template is kept in collection order, each
	    // wrapped with priority 0.
	    return templates.stream()
	            .map(t -> new TemplatePriorityWrapper(t, 0))
	            .collect(Collectors.toList());
	}

	/**
	 * Builds an empty anonymous AbstractSqlTemplate in the JSON context whose pattern is the given
	 * prefix followed by the given pattern.
	 */
	private AbstractSqlTemplate createTemplate(String name, String description, String prefix,
			String pattern, TemplatePriority priority, ImageAdapter image, StringInfo info) {
		return new AbstractSqlTemplate(
				name,
				description,
				"com.raldaro.toad.JSONTemplateContext",
				prefix+pattern,
				priority,
				image.getImage(),
				info
				) {
		};
	}

}
