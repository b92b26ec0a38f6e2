package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.util.List;

/**
 * The Java-API to the Toad Suite repository.
 * 
 *
 */
public interface IRepositoryClient {

    /**
     * @return status of all objects
     */
    IStatusInfo getModels();

    /**
     * @param typesToLoad 
     * @return status of the objects with type
     */
    IStatusInfo getModels(List<DatabaseObjectType> typesToLoad);

    /**
     * @return list of all revisions in the repository.
     */
    IRevisionInfo getModelRevisions();

    /**
     * Check the meta-data (the version number) in the repository.
     * @return The meta-data object to provide information about the version number and potential errors
     */
    IMetadataInfo getMetaData();

    /**
     * Commit CommitChangesObject to the repository.
     */
    ICommitInfo commitModels(ICommit objectCommit);

}
