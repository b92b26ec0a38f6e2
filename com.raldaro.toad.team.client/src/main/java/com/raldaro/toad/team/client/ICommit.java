/*
 * Bundles the objects, message, force flag, metadata and revision-id strategy of one commit.
 */
package com.raldaro.toad.team.client;

import java.util.List;

public interface ICommit {
    List<IObjectToCommit> getObjectsToCommit();

    String getCommitMessage();

    boolean isForceCommit();

    IRevisionIdentifierCreator getRevisionIdentifierCreator();

    String getMetaData();
}
