/*
 * Walks a fixed array of paths in order, turning each into a local file store, and reports a path
 * whose file is missing by throwing an exception.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.ui.editor.IFileStoreList;
import com.raldaro.toad.ui.editor.OpenFileException;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.IFileSystem;

public class PathsFileStoreList implements IFileStoreList
{
    private final String[] filesPathList;
    private int index;
    private final IFileSystem fileSystem;
    
    public static IFileStoreList create(final String[] filesPathList)
    {
        // The protected constructor lets another file system be supplied; create always uses the
        // local one.
        return new PathsFileStoreList(filesPathList, EFS.getLocalFileSystem());
    }
    
    protected PathsFileStoreList(final String[] filesPathList, final IFileSystem localFileSystem)
    {
        this.filesPathList = filesPathList;
        this.index = 0;
        fileSystem = localFileSystem;
    }
    
    @Override
    public IFileStore getNextFileStore() throws OpenFileException
    {
        // Callers must check hasNextFile first, because past the end this index throws
        // ArrayIndexOutOfBoundsException. The index advances before the existence check, so after
        // a missing file the next call moves on.
        final String path = filesPathList[index++];
        
        final File file = new File(path);
        if (!file.exists()) 
        {
            throw OpenFileException.file(file.getName());
        }
        
        final IFileStore fileStore = fileSystem.fromLocalFile(file);
        
        return fileStore;
    }
    
    @Override
    public boolean hasNextFile()
    {
        if (index < filesPathList.length)
        {
            return true;
        }
        
        return false;
    }
}
