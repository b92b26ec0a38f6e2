/*
 * Walks a list of names relative to one directory in the local file system and yields an
 * IFileStore for each, in order. create resolves the directory path once. Each getNextFileStore
 * call takes the next name and asks FilterStore for that child. FilterStore rejects a child that
 * reports itself as a directory yet does not exist, throwing OpenFileException. Callers check
 * hasNextFile before each getNextFileStore call.
 */
package com.raldaro.toad.ui.handler;

import com.raldaro.toad.ui.editor.IFileStoreList;
import com.raldaro.toad.ui.editor.OpenFileException;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.IFileSystem;
import org.eclipse.core.runtime.Path;

public class FilterPathFileStoreList implements IFileStoreList {

    private final String[] names;
    /**
     * Index of the next name to return. It advances on every getNextFileStore call, even when that
     * call throws.
     */
    private int namesIndex = 0;

    public static FilterPathFileStoreList create(String filterPath, String[] names) {
        IFileSystem fileSystem = EFS.getLocalFileSystem();
        IFileStore filterPathStore = fileSystem.getStore(new Path(filterPath));
        FilterStore filterStore = new FilterStore(filterPathStore);
        return new FilterPathFileStoreList(filterStore, names);
    }

    private final FilterStore filterStore;

    protected FilterPathFileStoreList(FilterStore filterStore, String[] names) {
        this.names = names;
        this.filterStore = filterStore;
    }

    @Override
    public IFileStore getNextFileStore() throws OpenFileException {
        // Past the end of names this throws ArrayIndexOutOfBoundsException, so hasNextFile must be
        // checked first.
        return filterStore.getChild(names[namesIndex++]);
    }

    @Override
    public boolean hasNextFile() {
        // True while unreturned names remain. An empty names array yields no files at all.
        if (namesIndex < names.length) {
            return true;
        }
        return false;
    }


    static class FilterStore {
        private final IFileStore filterPathStore;

        FilterStore(IFileStore filterPathStore) {
            this.filterPathStore = filterPathStore;
        }

        IFileStore getChild(String name) throws OpenFileException {
            IFileStore fileStore = filterPathStore.getChild(name);
            // isMissingDirectory returns true for a store that reports itself as a
            // directory that does not exist, and that case throws.
            if (isMissingDirectory(fileStore)) {
                throw OpenFileException.file(fileStore.getName());
            }
            return fileStore;
        }

        private boolean isMissingDirectory(IFileStore fileStore) {
            // fetchInfo queries the file system on every call, so each child is checked when it is
            // requested.
            IFileInfo fetchInfo = fileStore.fetchInfo();
            if (fetchInfo.isDirectory() && !fetchInfo.exists()) {
                return true;
            }
            return false;
        }

    }
}
