/*
 * Metadata result that lists the repository objects returned by a model status query.
 */
package com.raldaro.toad.team.client;

import java.util.List;

public interface IStatusInfo extends IMetadataInfo {
    List<IRepositoryObject> getObjectStatuses();
}
