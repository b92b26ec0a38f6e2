/*
 * Converts loaders that read a model from a database. The DTO carries no data, and restoring
 * builds a new loader from a loader provider created for the given container's platform.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;

public class DatabaseModelLoaderConverter implements IModelLoaderDtoConverter
{
    private final LoaderProviderFactory loaderProviderFactory;
    
    /**
     * Marker DTO with no fields; its type alone selects this converter.
     */
    public static class DatabaseModelLoaderDto implements IModelLoaderDto {}
   
    public DatabaseModelLoaderConverter()
    {
        this(LoaderProviderFactory.getInstance());
    }

    public DatabaseModelLoaderConverter(final LoaderProviderFactory loaderProviderFactory)
    {
        this.loaderProviderFactory = loaderProviderFactory;
    }

    @Override
    public IModelLoader convertToModel(IModelLoaderDto loader, IContainer container)
    {
        // The DTO argument is ignored; everything comes from the container's platform, so the
        // container must already be restored.
        ILoaderProvider provider = loaderProviderFactory.createLoaderProvider(container.getDbModel().getPlatform());
        return new DatabaseModelLoader(provider);
    }

    @Override
    public IModelLoaderDto convertToDto(IModelLoader model)
    {
        // Nothing from the loader is kept, so any state it held is lost.
        return new DatabaseModelLoaderDto();
    }

    @Override
    public boolean isSuitableFor(IModelLoaderDto loader)
    {
        return loader instanceof DatabaseModelLoaderDto;
    }

    @Override
    public boolean isSuitableFor(IModelLoader loader)
    {
        return loader instanceof DatabaseModelLoader;
    }
}
