/*
 * Getters only, describing what a filter needs about one template: which kind it is, which
 * prefixes it accepts, its text parts and its priority.
 */
package com.raldaro.toad.ui.contentassist;

import java.util.Set;

public interface ITemplateFilterInputBuilder {

    boolean isFolderTemplate();

    boolean isKeywordTemplate();

    boolean isOperatorTemplate();

    Set<String> getValidPrefixes();

    String getQuotation();

    String getPrefix();

    String getPattern();

    String getName();

    String getAlias();

    TemplatePriority getTemplatePriority();

    boolean isMisspellTemplate();

}
