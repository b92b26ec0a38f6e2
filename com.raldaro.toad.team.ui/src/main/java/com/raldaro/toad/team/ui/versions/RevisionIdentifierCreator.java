/*
 * Turns an object being committed into its revision identifier, the VersionId string made of the
 * object name, "#" and the type.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRevisionIdentifierCreator;

public class RevisionIdentifierCreator
        implements IRevisionIdentifierCreator {

    @Override
    public String getRevisionIdentifier(IObjectToCommit objectStatus) {
        return VersionId.fromObjectCommit(objectStatus).getId();
    }

}
