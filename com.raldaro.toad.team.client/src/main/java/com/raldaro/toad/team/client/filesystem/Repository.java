/*
 * Wraps a repository base directory and resolves object files, type directories and the
 * ".metadata" file against that one address.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class to access file objects in the repository.
 *
 */
class Repository {

    private final String address;

    static Repository create(String address) {
        return new Repository(address);
    }

    private Repository(String address) {
        this.address = address;
    }

    ObjectFile getObjectFile(IRepositoryPath path) {
        return ObjectFile.create(address, path);
    }

    List<ObjectFile> getObjectFiles(List<DatabaseObjectType> types) {
        List<ObjectFile> objectFiles = new ArrayList<>();

        // Files are appended in the order of the given types, and a type with no directory adds
        // nothing.
        for (DatabaseObjectType type : types) {
            objectFiles.addAll(
                    TypeDirectory.create(address, type.name()).listObjectFiles());
        }
        return objectFiles;
    }

    void writeMetadata(String metaData) throws IOException {
        // Creates missing parent directories and overwrites any existing metadata file.
        RepositoryFile.create(address, new MetadataPath()).writeToObjectFile(metaData);
    }

    String getMetaData() throws IOException {
        return RepositoryFile.create(address, new MetadataPath()).readFileContent();
    }
}
