/*
 * Owns the root of a DependencyLink tree and the search direction. setType stores the new
 * direction and, once a root exists, resets the root and expands it again. The starting direction
 * comes from a preference index into DependencyType. A counter tracks running loads, and a static
 * helper maps an object to the one whose DDL contains it.
 */
package com.raldaro.toad.ui.dependencies;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dependencies.items.DboDependencyItem;

import org.eclipse.swt.widgets.Event;

public class DependencyMap
{
    private DependencyType type = DependencyType.USED_BY;
    private DependencyLink rootLink;
    private DependencyLink ellipsisLink;
    private int loadingRunningCounter = 0;

    private final boolean useExtensions;

    public DependencyMap(boolean useExtensions)
    {
        super();
        // The preference is an index into values(): 0 selects USES and 1 selects USED_BY. Any
        // other value throws ArrayIndexOutOfBoundsException.
        this.type = DependencyType.values()[EdgePreferences.getInstance().getDefaultDependencyType()];
        this.useExtensions = useExtensions;
    }

    public boolean isLoading()
    {
        // A root must be set through createRootLink or setRootLink first, or this throws
        // NullPointerException.
        return rootLink.isAnyLinkLoading();
    }

    public DependencyType getType()
    {
        return type;
    }

    public void setType(DependencyType type)
    {
        setType(type, true);
    }

    public void setType(DependencyType type, boolean searchInScript)
    {
        this.type = type;
        // With no root yet, only the type is stored.
        if (rootLink != null)
        {
            rootLink.reset();
            rootLink.expand(searchInScript);
        }
        update(this);
    }

    public DependencyLink getRootLink()
    {
        return rootLink;
    }

    public void setRootLink(DependencyLink rootLink)
    {
        this.rootLink = rootLink;
    }

    public DependencyLink createRootLink(IDbo startDbo)
    {
        // Any previous root is replaced without being reset.
        rootLink = new DependencyLink(this, new DboDependencyItem(startDbo));
        return rootLink;
    }

    public Object getEllipsisLink()
    {
        // One shared link with a null item is created on the first call and returned on every
        // later call.
        if (ellipsisLink == null)
        {
            ellipsisLink = new DependencyLink(this, null);
        }
        return ellipsisLink;
    }

    public void update(Object data)
    {
        Event updateEvent = new Event();
        updateEvent.data = data;
    }

    public boolean getIsLoadingRunning()
    {
        // For example, two true calls and one false call leave the counter at 1, so loading still
        // counts as running.
        if (loadingRunningCounter > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setIsLoadingRunning(boolean isLoadingRunning)
    {
        // Calls must come in pairs, since each false undoes one true.
        if (isLoadingRunning)
        {
            loadingRunningCounter++;
        }
        else
        {
            loadingRunningCounter--;
        }
        update(this);
    }

    public static IDbo getDDLLevelDbo(IDbo dbo)
    {
        // Triggers are returned as they are, even when they are also ownerable.
        if (dbo instanceof ITrigger)
        {
            return dbo;
        }
        else if (dbo instanceof IOwnerable)
        {
            // Other ownerable objects map to their owner when findOwner finds one, and otherwise
            // to themselves.
            return OwnerableHelper.findOwner((IOwnerable) dbo).orElse(dbo);
        }

        return dbo;
    }

    public boolean useExtensions()
    {
        return useExtensions;
    }
}
