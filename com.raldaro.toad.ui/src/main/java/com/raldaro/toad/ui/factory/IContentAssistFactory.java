/*
 * Declares one hook for content assist: building a container template from a model, an empty
 * pattern, schema proposals and a priority.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

import java.util.List;

import org.eclipse.jface.text.templates.Template;

public interface IContentAssistFactory {

    Template createContainerTemplates(IDbModel model, String emptyPattern, List<ISqlCompletionProposal> schemas,
                                      TemplatePriority low);

}
