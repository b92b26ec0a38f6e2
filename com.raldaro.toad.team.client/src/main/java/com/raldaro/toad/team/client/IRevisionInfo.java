/*
 * Metadata result that lists revision entries, each with a type, a name and a revision.
 */
package com.raldaro.toad.team.client;

import java.util.List;

public interface IRevisionInfo extends IMetadataInfo {
    List<IRevisionObject> getRevisions();
}
