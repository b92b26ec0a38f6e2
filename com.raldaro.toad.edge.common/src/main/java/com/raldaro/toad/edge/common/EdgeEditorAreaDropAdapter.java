/*
 * Handles drops on the editor area. File-transfer drops are opened later on the window's display
 * through an OpenFileProvider injected from the Eclipse context, and other data types go to the
 * superclass. After either branch, each readable dropped path is added to the recent files menu.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.edge.common.handlers.PathsFileStoreList;
import com.raldaro.toad.ui.editor.OpenFileProvider;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;

import java.io.File;

import javax.inject.Inject;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.ide.EditorAreaDropAdapter;

public class EdgeEditorAreaDropAdapter extends EditorAreaDropAdapter
{
    private final IWorkbenchWindow window;

    /**
     * Needed only by asyncDrop, and must be injected before any file is dropped.
     */
    @Inject
    IEclipseContext context;

    public EdgeEditorAreaDropAdapter(final IWorkbenchWindow window)
    {
        super(window);
        this.window = window;
    }

    @Override
    public void drop(final DropTargetEvent event)
    {
        if(FileTransfer.getInstance().isSupportedType(event.currentDataType))
        {
            final Display d = this.window.getShell().getDisplay();
            // The open is deferred, so asyncDrop reads the event's data later, after drop has
            // returned.
            d.asyncExec(() -> asyncDrop(event));
        }
        else
        {
            super.drop(event);
        }

        // Runs synchronously for both branches, so recent files are updated before the deferred
        // open.
        registerToRecentFiles(event);
    }

    private boolean isFile(final DropTargetEvent event)
    {
        final File file = getFile(event);
        if(file != null && file.isFile())
        {
            return true;
        }
        return false;
    }

    /**
     * Only the first path is used. Non-string data or an empty array give null, and the path is
     * resolved through the EFS local file store to a URI-based File.
     */
    private File getFile(final DropTargetEvent event)
    {
        if(event.data instanceof String[])
        {
            final String[] data = (String[])event.data;
            if(data.length == 0)
            {
                return null;
            }
            final String path = data[0];
            final IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(path));
            return new File(fileStore.toURI());
        }
        return null;
    }

    private void asyncDrop(final DropTargetEvent event)
    {
        // Directories and missing paths are skipped. getFile is called again here, because isFile
        // keeps no result.
        if(isFile(event))
        {
            final OpenFileProvider provider = new OpenFileProvider(PathsFileStoreList.create(new String[]{getFile(event).getAbsolutePath()}));
            ContextInjectionFactory.inject(provider, this.context);
            provider.openFilesInEditor();
        }
    }

    /**
     * Unlike the open, this covers every dropped path; a path that cannot be read is skipped.
     */
    private void registerToRecentFiles(final DropTargetEvent event)
    {
        final Object eventData = event.data;
        if(eventData instanceof String[])
        {
            for(final String path: (String[])eventData)
            {
                final File file = new File(path);
                if(file.canRead())
                {
                    OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);
                }
            }
        }
    }
}
