/*
 * Lists the plain files in one type directory under the repository base and turns each one into an
 * ObjectFile.
 */
package com.raldaro.toad.team.client.filesystem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TypeDirectory {

    /**
     * Keeps only non-directories, so nested subdirectories are skipped.
     */
    private static FileFilter filterOutDirectiories = pathname -> !pathname.isDirectory();

    private final File typeDir;

    static TypeDirectory create(String repositoryAddress, String typeName) {
        return new TypeDirectory(new File(repositoryAddress, typeName));
    }

    protected TypeDirectory(File typeDir) {
        this.typeDir = typeDir;
    }

    List<ObjectFile> listObjectFiles() {
        List<ObjectFile> oFiles = new ArrayList<>();
        File[] files = typeDir.listFiles(filterOutDirectiories);
        // listFiles returns null when the directory is missing or cannot be read, so that case
        // yields an empty list.
        if (files == null) {
            return Collections.emptyList();
        }
        for (File objectFile : files) {
            oFiles.add(
                    ObjectFile.create(
                            typeDir.getParent(),
                            ObjectRepositoryPath.create(
                                    typeDir.getName(),
                                    RepositoryObjectName.fromFileName(objectFile.getName()))));
        }
        return oFiles;
    }
}
