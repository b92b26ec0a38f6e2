/*
 * Builds one misspell template for each replacement token in an AssistInfo, in the order
 * getReplacements returns them. Each template is made with the same prefix and the same
 * Region(offset, length), so all of them replace the same span of text.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.qp5.intellisense.AssistInfo;
import com.raldaro.toad.qp5.intellisense.ExpectedToken;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.MisspellTemplate;

import java.util.Collection;
import java.util.stream.Collectors;

import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.templates.Template;

public class MisspellTemplateProposalComputer {

    private final String prefix;
    private final AssistInfo assistInfo;
    private final int length;
    private final int offset;

    public MisspellTemplateProposalComputer(AssistInfo assistInfo, int offset, int length, String prefix) {
        this.assistInfo = assistInfo;
        this.offset = offset;
        this.length = length;
        this.prefix = prefix;
    }

    /**
     * Builds a new list on each call and keeps duplicate replacements; an empty set of
     * replacements gives an empty list.
     */
    public Collection<Template> getTemplates() {
        return assistInfo
                .getReplacements()
                .stream()
                .map(this::createTemplate)
                .collect(Collectors.toList());
    }

    private MisspellTemplate createTemplate(ExpectedToken replacement) {
        return MisspellTemplate.create(replacement.getValue(), prefix, new Region(offset, length));
    }
}
