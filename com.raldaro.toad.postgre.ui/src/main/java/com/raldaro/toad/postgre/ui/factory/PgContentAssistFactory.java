/*
 * Supplies content-assist templates through one shared instance. The only template built here is a
 * folder that groups schema completion proposals under a "Schemas..." entry.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.factory.IContentAssistFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;

import java.util.List;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.osgi.util.NLS;

public class PgContentAssistFactory implements IContentAssistFactory
{

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created once
     * and only when first needed.
     */
    private static class LazyHolder
    {
        private static final PgContentAssistFactory INSTANCE = new PgContentAssistFactory();
    }

    public static PgContentAssistFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private PgContentAssistFactory()
    {

    }

    @Override
    public Template createContainerTemplates(IDbModel model, String emptyPattern, List<ISqlCompletionProposal> schemas,
            TemplatePriority priority)
    {
        // NLS.bind substitutes emptyPattern for {0}, so a pattern "ab" gives the name
        // "abSchemas...". The schema proposals are passed through as the folder's contents.
        return new FolderTemplate(model, NLS.bind("{0}Schemas...", emptyPattern), ImageAdapter.SCHEMAS.getImage(),
                "Schemas...", emptyPattern, priority, schemas); //$NON-NLS-1$
    }

}
