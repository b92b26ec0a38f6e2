/*
 * Provides one shared content-assist factory that always returns a new, empty Template and ignores
 * the model, pattern, schemas and priority. The default UI factory hands out this instance.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class DefaultContentAssistFactory implements IContentAssistFactory {

    private static class LazyHolder {
        private static final DefaultContentAssistFactory INSTANCE = new DefaultContentAssistFactory();
    }

    public static DefaultContentAssistFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get the instance.
     */
    private DefaultContentAssistFactory() {
    }

    @Override
    public Template createContainerTemplates(IDbModel model, String emptyPattern,
                                             List<ISqlCompletionProposal> schemas, TemplatePriority low) {
        return new Template();
    }
}
