/*
 * Derives a revision identifier for each committed object; DEFAULT simply uses the object's name.
 */
package com.raldaro.toad.team.client;

public interface IRevisionIdentifierCreator {

    IRevisionIdentifierCreator DEFAULT = (objectStatus) -> objectStatus.getName();

    String getRevisionIdentifier(IObjectToCommit objectStatus);

}
