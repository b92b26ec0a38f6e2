/*
 * Source of file stores handed out one at a time, checked with hasNextFile first.
 */
package com.raldaro.toad.ui.editor;

import org.eclipse.core.filesystem.IFileStore;

public interface IFileStoreList {

    public IFileStore getNextFileStore() throws OpenFileException;

    public boolean hasNextFile();

}
