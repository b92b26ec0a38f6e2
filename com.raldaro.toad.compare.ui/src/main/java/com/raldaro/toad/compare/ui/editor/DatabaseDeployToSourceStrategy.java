/*
 * Deploy strategy that turns a list of model differences into one source-side change script and
 * returns a job that applies it to the given container. The script comes from the container's
 * generator. When the active connection has a current container, its name is passed to the
 * generator as an extra argument. The strategy is always visible, uses Deploy as both label and
 * tooltip, and does not allow bulk deploy.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.jobs.ApplyDifferenceScriptJob;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Deploy changes into the connected database
 *
 */
public class DatabaseDeployToSourceStrategy implements IDeployStrategy
{
    /**
     * Identifier returned by getStrategyId; it is package-private, so it is visible throughout the
     * editor package.
     */
    static final String STRATEGY_ID = "DATABASE_TO_SOURCE_STRATEGY";

    @Override
    public String getStrategyId()
    {
        return STRATEGY_ID;
    }

    @Override
    public Job getDeployJob(List<IModelDifference> differences, IContainer container)
    {
        // The script is generated here, before the job is created, with the source flag always
        // set.
        return new ApplyDifferenceScriptJob(generateScript(differences, container, true), container);
    }

    @Override
    public IImageAdapter getImage()
    {
        return CompareImageAdapter.APPLY_TO_SOURCE;
    }

    @Override
    public String getLabel()
    {
        return "Deploy";
    }

    @Override
    public String getTooltip()
    {
        return "Deploy";
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public boolean isBulkDeployAllowed()
    {
        return false;
    }

    /**
     * Asks for the current container of the active connection. With none, the plain change-script
     * overload is used; otherwise the overload that also takes that container's name. Both calls
     * get fresh empty maps, and the resulting builder is converted to a string.
     */
    private String generateScript(List<IModelDifference> differences, IContainer container, boolean forSource)
    {
        IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(container);

        IConnector activeConnection = E4Services.getActiveConnectionService().getConnector();

        StringBuilder script = null;
        Optional<IDboContainer> currentContainer = ActiveContainerService.getInstance().getCurrentContainer(activeConnection);

        if (currentContainer.isEmpty())
        {
            script = generator.getChangeScript(differences, container, forSource, new HashMap<>(), new HashMap<>());
        }
        else
        {
            script = generator.getChangeScript(differences, container, forSource, new HashMap<>(), new HashMap<>(), currentContainer.get().getName());
        }

        return script.toString();
    }

}
