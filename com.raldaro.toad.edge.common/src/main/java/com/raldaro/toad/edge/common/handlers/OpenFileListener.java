/*
 * Collects file paths delivered by SWT events and later opens them in editors. Paths accumulate in
 * one shared list on the singleton until openFiles runs. That call takes a snapshot, empties the
 * list, and passes the paths through an existence-checking store and an extension filter to the
 * editor opener.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.ui.editor.FileStoreListExtensionFilterDecorator;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.editor.IFileStoreList;
import com.raldaro.toad.ui.editor.OpenFileProvider;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

@Creatable
@Singleton
public class OpenFileListener implements Listener
{
    @Inject
    private IEclipseContext context;
    
    /**
     * Shared by every event because the class is a singleton; starts with room for one path.
     */
    private final ArrayList<String> filesPaths = new ArrayList<>(1);
    
    @Override
    public void handleEvent(final Event event)
    {
        // Empty text and the separator-plus-byte-order-mark path are dropped; duplicates are kept.
        if (!Str.isEmpty(event.text) && !isRootPath(event.text)) 
        {
            filesPaths.add(event.text);
        }
    }
    
    private boolean isRootPath(final String path)
    {
        // A path made of only the separator followed by a byte order mark names no file, so it is skipped.
        return path.equals(File.separator + '\ufeff');
    }
    
    public void openFiles()
    {
        if (isFilesToOpen())
        {
            final String[] filesPathsArray = pathsToArray();
            // The extensions handed to the filter decorator are those of SQL, JSON and compare
            // files.
            final String[] extensions = { FileType.SQL.getExtension(), FileType.JSON.getExtension(), FileType.COMPARE.getExtension() };
            // Clearing before opening means paths that arrive while editors open wait for the next
            // call instead of being opened twice or lost.
            cleanPaths();
            
            final IFileStoreList store = PathsFileStoreList.create(filesPathsArray);
            final IFileStoreList filterStore = new FileStoreListExtensionFilterDecorator(store, extensions);
            
            final OpenFileProvider openFiles = new OpenFileProvider(filterStore);
            // The provider gets its injected fields from the context before openFilesInEditor
            // runs.
            ContextInjectionFactory.inject(openFiles, context);
            openFiles.openFilesInEditor();
        }
    }
    
    private boolean isFilesToOpen()
    {
        return !filesPaths.isEmpty();
    }
    
    private String[] pathsToArray()
    {
        final int size = filesPaths.size();
        return filesPaths.toArray(new String[size]);
    }
    
    private void cleanPaths()
    {
        filesPaths.clear();
    }
}
