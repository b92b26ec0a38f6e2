/*
 * Provides MySQL content assist through one lazily created shared instance. Its only job is to
 * wrap the schema completion proposals into a single folder template labelled for databases.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.factory.IContentAssistFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;

import java.util.List;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.osgi.util.NLS;

public class MySqlContentAssistFactory implements IContentAssistFactory {

    /**
     * The holder class is initialised only when getInstance first runs, so the instance is created
     * on first use and exactly once.
     */
    private static class LazyHolder {
        private static final MySqlContentAssistFactory INSTANCE = new MySqlContentAssistFactory();
    }

    public static MySqlContentAssistFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlContentAssistFactory() {

    }

    @Override
    public Template createContainerTemplates(IDbModel model, String emptyPattern, List<ISqlCompletionProposal> schemas, TemplatePriority priority) {
        // NLS.bind puts emptyPattern in place of {0}, so the pattern "my" gives the name
        // "myDatabases...". The proposals and priority go to the folder template unchanged.
        return new FolderTemplate(model, NLS.bind("{0}Databases...", emptyPattern), ImageAdapter.DATABASES.getImage(), "Databases...", emptyPattern, priority, schemas);
    }
}
