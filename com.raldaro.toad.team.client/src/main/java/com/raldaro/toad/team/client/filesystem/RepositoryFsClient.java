package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.team.client.ICommit;
import com.raldaro.toad.team.client.ICommitInfo;
import com.raldaro.toad.team.client.IMetadataInfo;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.IRepositoryObject;
import com.raldaro.toad.team.client.IRevisionInfo;
import com.raldaro.toad.team.client.IRevisionObject;
import com.raldaro.toad.team.client.IStatusInfo;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to commit database objects to an FileSystem-Repository and retrieve current versions.
 * 
 *Database objects are saved at the file system. 
 *In order to commit database object a repository address must be set. 
 *All database objects are saved in directories of the object type. 
 *So every database object has a type, name and revision.
 */
public class RepositoryFsClient implements IRepositoryClient {

    private final Repository repo;

    /**
     * Create a repository representing class by passing in an {@link RepositoryConfiguration}.
     * 
     *
     * @param cfg A RepositoryConfiguration.
     */
    public static final RepositoryFsClient fromConfiguration(RepositoryConfiguration cfg) {
        // The repository address comes from the REPOSITORY_ADDRESS option.
        return new RepositoryFsClient(Repository.create(cfg.get(VcsOption.REPOSITORY_ADDRESS)));
    }

    /**
     * Create a repository representing class by passing the repository directory file.
     * 
     *
     * @param repository A File
     */
    public static final RepositoryFsClient fromRepository(File repository) {
        return new RepositoryFsClient(Repository.create(repository.getPath()));
    }

    protected RepositoryFsClient(Repository repo) {
        this.repo = repo;
    }

    /**
     * Returns the script and meta data of every database object saved in the repository.
     */
    @Override
    public IStatusInfo getModels() {
        return getModels(Arrays.asList(DatabaseObjectType.values()));
    }

    /**
     * Commit a list of database objects to the repository.
     * 
     * Returns revision identifier of all database objects.
     */
    @Override
    public ICommitInfo commitModels(ICommit objectCommit) {
        FsCommitInfo.Builder builder = new FsCommitInfo.Builder();
        Map<String, String> versionMap = new HashMap<>();
        for (IObjectToCommit status : objectCommit.getObjectsToCommit()) {
            try {
                ObjectFile objectFile = repo.getObjectFile(getObjectFilePath(status));
                // An empty script means the object was removed, so its file is deleted; the delete
                // result is ignored.
                if (status.getScript().equals("")) {
                    objectFile.delete();
                }
                else {
                    objectFile.writeToObjectFile(status.getScript());
                }
                // The revision is read after the write or delete; a deleted file gives "0".
                String revisionIdentifier = objectCommit.getRevisionIdentifierCreator().getRevisionIdentifier(status);
                // A duplicate identifier replaces the earlier revision in the map.
                versionMap.put(revisionIdentifier, objectFile.getRevison());

            } catch (IOException e) {
                builder.errorMessage(e.getMessage());
            }
        }
        builder.newRevision(Collections.unmodifiableMap(versionMap));
        try {
            // Metadata is written only when it is not empty, so an empty value keeps the old
            // metadata file.
            if (!objectCommit.getMetaData().isEmpty()) {
                repo.writeMetadata(objectCommit.getMetaData());
            }
        } catch (IOException e) {
            builder.errorMessage(e.getMessage());
        }

        return builder.build();
    }

    /**
     * The path uses the raw object name; ObjectRepositoryPath escapes it.
     */
    private ObjectRepositoryPath getObjectFilePath(IObjectToCommit status) {
        return ObjectRepositoryPath.create(status.getType(), RepositoryObjectName.fromObjectName(status.getName()));
    }

    /**
     * Returns the script and meta data of database objects with given types saved in the repository.
     */
    @Override
    public IStatusInfo getModels(List<DatabaseObjectType> typesToLoad) {
        List<IRepositoryObject> statuses = new ArrayList<>();
        // Files that can't be read are logged and skipped; the result still has no error.
        for (ObjectFile objFile : repo.getObjectFiles(typesToLoad)) {
            try {
                statuses.add(ObjectStatus.fromObjectFile(objFile));
            } catch (IOException e) {
                Logger.getLogger(this.getClass()).error(e);
            }
        }
        FsStatusInfo.Builder builder = new FsStatusInfo.Builder();
        builder.statuses(statuses);
        // A missing metadata file turns into the error of the result, while the statuses are still
        // returned.
        try {
            builder.metaData(repo.getMetaData());
        } catch (IOException e) {
            builder.errorMessage(e.getMessage());
        }
        return builder.build();
    }

    /**
     * Returns the meta data saved in the repository.
     */
    @Override
    public IMetadataInfo getMetaData() {
        FsMetadata.Builder builder = new FsMetadata.Builder();
        try {
            builder.metaData(repo.getMetaData());
        } catch (IOException e) {
            builder.errorMessage(e.getMessage());
        }
        return builder.build();

    }

    /**
     * Returns the type, name and revision identifier of every database object saved in the repository.
     */
    @Override
    public IRevisionInfo getModelRevisions() {
        List<IRevisionObject> statuses = new ArrayList<>();
        // Only names and timestamps are read here, so no file content is loaded.
        for (ObjectFile objFile : repo.getObjectFiles(Arrays.asList(DatabaseObjectType.values()))) {
            statuses.add(ObjectStatus.withoutScript(objFile));
        }

        FsRevisionInfo.Builder builder = new FsRevisionInfo.Builder();
        builder.statuses(statuses);
        try {
            builder.metaData(repo.getMetaData());
        } catch (IOException e) {
            builder.errorMessage(e.getMessage());
        }
        return builder.build();
    }
}
