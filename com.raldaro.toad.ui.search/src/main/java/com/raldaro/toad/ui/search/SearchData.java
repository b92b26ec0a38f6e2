/*
 * Holds the state of a database search form as a bean, firing a property change for each setter. A
 * new instance starts with name pattern "*", an empty search pattern, no containers or sources,
 * both selection flags false and case sensitivity off. Setting containers or sources also updates
 * the matching selected flag from whether the new set is empty, firing that event after the set's
 * own. Getters return the stored sets themselves, so changing them in place fires no event and
 * leaves the flags unchanged.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.util.BeanObject;

import java.util.HashSet;
import java.util.Set;

public class SearchData extends BeanObject {
    private boolean caseSensitive;
    private Set<IDboContainer> containers;
    private boolean containerSelected;
    private String namePattern;
    private String searchPattern;
    private Set<DatabaseSearchHelper.SearchSource> searchSources;
    private boolean searchSourcesSelected;
    /**
     * Connector the search belongs to, fixed at construction; it has no setter and fires no
     * events.
     */
    private final IConnector cn;

    public SearchData(IConnector cn) {
        this.containers = new HashSet<>();
        this.namePattern = "*";
        this.searchPattern = "";
        this.searchSources = new HashSet<>();
        this.cn = cn;
    }

    public IConnector getCn() {
        return cn;
    }
    
    public Set<IDboContainer> getContainers() {
        return containers;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public String getSearchPattern() {
        return searchPattern;
    }

    public Set<DatabaseSearchHelper.SearchSource> getSearchSources() {
        return searchSources;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isContainerSelected() {
        return containerSelected;
    }

    public boolean isSearchSourcesSelected() {
        return searchSourcesSelected;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        // The old value is boxed for the property event.
        Boolean oldValue = this.caseSensitive;
        this.caseSensitive = caseSensitive;
        firePropertyChange("caseSensitive", oldValue, caseSensitive);
    }

    public void setContainers(Set<IDboContainer> containers) {
        Set<IDboContainer> oldContainers = this.containers;
        this.containers = containers;
        firePropertyChange("containers", oldContainers, containers);
        // The flag follows the new set: an empty set clears it and a non-empty set sets it, firing
        // containerSelected after containers.
        setContainerSelected(!containers.isEmpty());
    }

    public void setContainerSelected(boolean containerSelected) {
        Boolean oldValue = this.containerSelected;
        this.containerSelected = containerSelected;
        firePropertyChange("containerSelected", oldValue, containerSelected);
    }

    public void setNamePattern(String namePattern) {
        String oldNamePattern = this.namePattern;
        this.namePattern = namePattern;
        firePropertyChange("namePattern", oldNamePattern, namePattern);
    }

    public void setSearchPattern(String searchPattern) {
        String oldSearchPattern = this.searchPattern;
        this.searchPattern = searchPattern;
        firePropertyChange("searchPattern", oldSearchPattern, searchPattern);
    }

    public void setSearchSources(Set<DatabaseSearchHelper.SearchSource> searchSources) {
        Set<DatabaseSearchHelper.SearchSource> oldSearchSources = this.searchSources;
        this.searchSources = searchSources;
        firePropertyChange("searchSources", oldSearchSources, searchSources);
        // Same as for containers: the flag tracks whether the new set is non-empty and its event
        // follows the searchSources event.
        setSearchSourcesSelected(!searchSources.isEmpty());
    }

    public void setSearchSourcesSelected(boolean searchSourcesSelected) {
        Boolean oldValue = this.searchSourcesSelected;
        this.searchSourcesSelected = searchSourcesSelected;
        firePropertyChange("searchSourcesSelected", oldValue, searchSourcesSelected);
    }

}
