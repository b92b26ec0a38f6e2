/*
 * Holds the base state of a new database object wizard: the connector, the selected container, the
 * object being built and a completion flag, each read and written through plain accessors.
 * Subclasses narrow getNewObject by cast and may override saveInformation, which does nothing
 * here.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;

import org.eclipse.jface.operation.IRunnableContext;

public class NewDbObjectWizardStructure
{
    protected IConnector connector;
    protected IDboContainer currentContainer;
    private boolean isInformationComplete;
    protected WDbCommentedObject newObject;
    /**
     * Final and set once in the constructor; getRunnableContext asks it for a context on each
     * call.
     */
    private final IRunnableContextProvider runnableContextProvider;

    public NewDbObjectWizardStructure(final IRunnableContextProvider runnableContextProvider)
    {
        this.runnableContextProvider = runnableContextProvider;
    }

    public final IConnector getConnector()
    {
        return connector;
    }

    public IDboContainer getCurrentContainer()
    {
        return currentContainer;
    }

    /**
     * Only stored here; nothing in this class computes it, so whoever decides completion must call
     * the setter.
     */
    public final boolean getIsInformationComplete()
    {
        return isInformationComplete;
    }

    public WDbCommentedObject getNewObject()
    {
        return newObject;
    }

    @Deprecated protected IRunnableContext getRunnableContext()
    {
        return runnableContextProvider.getRunnableContext();
    }

    /** Save a new object */
    public void saveInformation()
    {
        //Nothing to save here. Used for page sub-classes without data to be saved in wizards sub-classes
    }

    public final void setConnector(IConnector value)
    {
        connector = value;
    }

    public final void setCurrentContainer(IDboContainer value)
    {
        currentContainer = value;
    }

    public final void setIsInformationComplete(boolean value)
    {
        isInformationComplete = value;
    }

    public final void setNewObject(WDbCommentedObject value)
    {
        newObject = value;
    }
}
