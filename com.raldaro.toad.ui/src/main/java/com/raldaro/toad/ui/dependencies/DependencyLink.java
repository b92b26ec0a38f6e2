/*
 * Each link is one node in a tree of dependency results: it wraps one dependency item, keeps its
 * child links and an optional parent, and shares the DependencyMap of its tree. expand sets the
 * loading flag and queues the link with the SearchDependencyJob singleton. reset cancels queued
 * searches across the subtree and clears the children and flags, so expand can run again. The
 * name's offset, size, line and column are stored through setters and start at 0.
 */
package com.raldaro.toad.ui.dependencies;

import java.util.ArrayList;

public class DependencyLink
{

    private final DependencyMap dependencyMap;
    /**
     * This may be null: DependencyMap's ellipsis link passes no item.
     */
    private final IDependencyItem startDbo;
    private final ArrayList<DependencyLink> childLinks = new ArrayList<DependencyLink>();

    /**
     * Together with isLoading, this gates expand: only a link that is neither loading nor expanded
     * is queued.
     */
    private boolean isLinkExpanded = false;
    private boolean isLoading = false;
    private DependencyLink parentLink;
    private boolean isRefactoringLink = false;

    private long dboNameSize;
    private long dboNameOffset;
    private long dboNameColumn;
    private long dboNameLine;

    public boolean isRefactoringLink()
    {
        return isRefactoringLink;
    }

    public void setRefactoringLink(boolean isRefactoringLink)
    {
        this.isRefactoringLink = isRefactoringLink;
    }

    public DependencyMap getDependencyMap()
    {
        return dependencyMap;
    }

    public IDependencyItem getDependencyItem()
    {
        return this.startDbo;
    }

    public boolean isLinkExpanded()
    {
        return isLinkExpanded;
    }

    public void setIsLinkExpanded(boolean isLinkExpanded)
    {
        this.isLinkExpanded = isLinkExpanded;
    }

    public DependencyLink(DependencyLink parentLink, IDependencyItem startDbo)
    {
        // Reusing the parent's map makes a whole tree share one DependencyMap. A null parent
        // throws NullPointerException here.
        this(parentLink.getDependencyMap(), startDbo);
        this.parentLink = parentLink;

    }

    /**
     * This constructor leaves parentLink null, which getParentLink reports as the map's root.
     */
    public DependencyLink(DependencyMap dependencyMap, IDependencyItem startDbo)
    {
        super();
        this.dependencyMap = dependencyMap;
        this.startDbo = startDbo;
    }

    public boolean isLoading()
    {
        return isLoading;
    }

    public ArrayList<DependencyLink> getChildLinks()
    {
        return childLinks;
    }

    /**
     * Is this link or any child link is loading
     * 
     * @return true if this link or any of its descendants is loading
     */

    public boolean isAnyLinkLoading()
    {
        if (this.isLoading())
        {
            return true;
        }
        // The check is depth-first and returns at the first loading descendant. A leaf that is not
        // loading yields false.
        for (DependencyLink link : getChildLinks())
        {
            if (link.isAnyLinkLoading())
            {
                return true;
            }
        }
        return false;
    }

    public void cancelLoading()
    {
        if (isLoading())
        {
            SearchDependencyJob.getInstance().cancelSearchDependencies(this);
        }
        // Children are visited even when this link is not loading, because a descendant may still
        // be queued.
        for (DependencyLink link : getChildLinks())
        {
            link.cancelLoading();
        }
    }

    public void expand(boolean searchInScripts)
    {
        // A link that is already loading or expanded is left alone, so repeated calls do not queue
        // it twice.
        if (!isLoading() && !isLinkExpanded())
        {
            setIsLoading(true);
            SearchDependencyJob.getInstance().searchDependencies(this);
        }
    }

    public void reset()
    {
        // Searches must be cancelled before the children are cleared, since afterwards the
        // descendants can no longer be reached.
        cancelLoading();
        childLinks.clear();
        isLinkExpanded = false;
        // Clearing both flags lets the next expand pass its guard; DependencyMap.setType relies on
        // this by calling reset and then expand.
        isLoading = false;
    }

    public void update()
    {
        getDependencyMap().update(this);
    }

    public void setIsLoading(boolean isLoading)
    {
        this.isLoading = isLoading;
    }

    public long getDboNameSize()
    {
        return dboNameSize;
    }

    public long getDboNameOffset()
    {
        return dboNameOffset;
    }

    public void setDboNameOffset(long offset)
    {
        this.dboNameOffset = offset;
    }

    public void setDboNameSize(long size)
    {
        this.dboNameSize = size;
    }

    public long getDboNameColumn()
    {
        return dboNameColumn;
    }

    public long getDboNameLine()
    {
        return dboNameLine;
    }

    public void setDboNameLine(long line)
    {
        dboNameLine = line;
    }

    public void setDboNameColumn(long column)
    {
        dboNameColumn = column;
    }

    public DependencyLink getParentLink()
    {
        // A link built with the map constructor reports the map's root as its parent. For example,
        // the root made by createRootLink returns itself.
        return parentLink == null ? getDependencyMap().getRootLink() : parentLink;
    }
}
