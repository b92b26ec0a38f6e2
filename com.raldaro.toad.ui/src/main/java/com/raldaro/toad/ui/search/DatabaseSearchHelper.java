/*
 * Base for database object search: each subclass fills searchSources with named source entries,
 * each holding a model type and an image. It also supplies a key for storing the chosen sources in
 * dialog settings. The connector is stored before filling starts, so fillSearchSources can use it.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Basic class for the search of database objects.
 */
public abstract class DatabaseSearchHelper {
    protected IConnector cn;
    
    /**
     * One searchable category: the name and image shown, and the model type to search.
     */
    public class SearchSource {
        private final IImageAdapter image;
        private final String name;
        private final ModelType type;

        public SearchSource(String name, ModelType type, IImageAdapter image) {
            this.name = name;
            this.type = type;
            this.image = image;
        }

        public IImageAdapter getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public ModelType getSearchCollection() {
            return type;
        }
        
        @Override
        public int hashCode() {
            // Adds the name and type hashes; a null name or type throws NullPointerException.
            return name.hashCode() + type.hashCode();
        }
    }

    /**
     * LinkedHashSet keeps sources in the order fillSearchSources adds them.
     */
    protected Set<SearchSource> searchSources = new LinkedHashSet<>();

    public DatabaseSearchHelper(IConnector c) {
        cn = c;
        // Runs from the superclass constructor, so a subclass's fillSearchSources runs before that
        // subclass's own field initializers and constructor body.
        this.fillSearchSources();
    }
    
    protected abstract void fillSearchSources();
    
    public abstract String getDialogSettingsSearchSourcesKey();
    
    /**
     * Default label for containers; subclasses may override it.
     */
    public String getContainersLabelName() {
        return "Schema";
    }
    
    public Set<SearchSource> getSearchSources() {
        return searchSources;
    }
    
}
