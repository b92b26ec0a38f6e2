/*
 * Converts snapshot-file loaders. Only the file path is stored, and restoring builds a loader for
 * that file with the database system of the container's platform.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.load.SnapshotModelLoader;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.io.File;

public class SnapshotModelLoaderConverter implements IModelLoaderDtoConverter
{
    
    /**
     * Holds the snapshot path as a plain string so it can be serialized.
     */
    public static class SnapshotModelLoaderDto implements IModelLoaderDto
    {
        private String snapshotFile;
        
        public void setSnapshotFile(String snapshotFile)
        {
            this.snapshotFile = snapshotFile;
        }
        
        public String getSnapshotFile()
        {
            return this.snapshotFile;
        }
    }
    
    @Override
    public IModelLoader convertToModel(IModelLoaderDto loader, IContainer container)
    {
        // Casts without a check, so it relies on isSuitableFor having been confirmed; a null path
        // makes new File throw NullPointerException.
        return new SnapshotModelLoader(new File(((SnapshotModelLoaderDto)loader).snapshotFile), container.getDbModel().getPlatform().getDbSystem());
    }
    
    @Override
    public IModelLoaderDto convertToDto(IModelLoader model)
    {
        SnapshotModelLoaderDto dto = new SnapshotModelLoaderDto();
        // Keeps the path as File.getPath returns it, relative or absolute, so a relative path is
        // resolved again against the working directory when restored.
        dto.setSnapshotFile(((SnapshotModelLoader)model).getSnapshotFile().getPath());
        return dto;
    }
    
    @Override
    public boolean isSuitableFor(IModelLoaderDto loader)
    {
        return loader instanceof SnapshotModelLoaderDto;
    }
    
    @Override
    public boolean isSuitableFor(IModelLoader loader)
    {
        return loader instanceof SnapshotModelLoader;
    }
    
}
