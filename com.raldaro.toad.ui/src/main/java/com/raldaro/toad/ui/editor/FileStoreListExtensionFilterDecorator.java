/*
 * Wraps another IFileStoreList and lets through only files whose names end with one of the given
 * extensions. Any other file is reported as an OpenFileException, and the wrapped list has still
 * moved past it.
 */
package com.raldaro.toad.ui.editor;

import java.util.Arrays;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.osgi.util.NLS;

public class FileStoreListExtensionFilterDecorator implements IFileStoreList{

    private final IFileStoreList fileStroreList;
    private final String[] extensions;

    public FileStoreListExtensionFilterDecorator(IFileStoreList fileStroreList, String[] extensions) {
        this.fileStroreList = fileStroreList;
        this.extensions = extensions;
    }

    @Override
    public IFileStore getNextFileStore() throws OpenFileException {
        IFileStore fileStore = fileStroreList.getNextFileStore();
        // The test is a plain suffix check with no dot added, so extension "sql" accepts "a.sql".
        // An empty extensions array rejects every file, because anyMatch on an empty stream is
        // false.
        boolean anyMatch = Arrays.stream(extensions).anyMatch(extension -> haveExtension(fileStore, extension));
        if(!anyMatch){
            throw OpenFileException.message(NLS.bind("The file ''{0}'' could not be opened. Unsupported file type.", fileStore.getName()));
        }
        return fileStore;
    }

    @Override
    public boolean hasNextFile() {
        return fileStroreList.hasNextFile();
    }

    private boolean haveExtension(IFileStore fileStore, String extension) {
        return fileStore.getName().endsWith(extension);
    }

}
