/*
 * Adds to the base wizard state a collection of schemas from the connector and a list of editor
 * templates, both filled by loadDefaults. loadDefaults also copies the selected container's scope
 * into the new object.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public class NewSchemaBrowserDbObjectWizardStructure extends NewDbObjectWizardStructure
{
    /**
     * Fetched through the connector on the first loadDefaults that has a connector set, then
     * reused on later calls.
     */
    private IDboCollection<? extends IDboContainer> databaseModelSchemas;

    public NewSchemaBrowserDbObjectWizardStructure(IRunnableContextProvider runnableContextProvider)
    {
        super(runnableContextProvider);
    }
    
    /**
     * Starts true; this class only reads and writes it through its accessors.
     */
    private boolean isTemplateUseNeeded = true;
    private final List<Template> templates = new ArrayList<Template>();

    public IDboCollection<? extends IDboContainer> getDatabaseModelSchemas()
    {
        return databaseModelSchemas;
    }

    public boolean getIsTemplateUseNeeded()
    {
        return isTemplateUseNeeded;
    }
    
    public final List<Template> getTemplates()
    {
        return templates;
    }

    public void loadDefaults()
    {
        if (connector != null)
        {
            if (databaseModelSchemas == null)
                databaseModelSchemas = connector.getContainers(true);

            if (currentContainer != null)
                newObject.setScopeName(currentContainer instanceof ISchema ? currentContainer.getName() : currentContainer.getRoot().getName());
        }

        loadTemplates();
    }

    protected void loadTemplates()
    {
        // Appends every template registered for the fixed context id in the plugin's template
        // store.
        TemplateStore templateStore = ToadextUiPlugin.getDefault().getTemplateStore();
        
        for (Template template: templateStore.getTemplates("com.raldaro.toad.NewPlSqlResourceTemplateContext")) 
        {
            templates.add(template);
        }
    }

    public void setIsTemplateUseNeeded(boolean value)
    {
        isTemplateUseNeeded = value;
    }
}
