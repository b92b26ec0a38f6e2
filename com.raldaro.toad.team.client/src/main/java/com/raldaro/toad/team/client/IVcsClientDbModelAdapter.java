/*
 * Produces a model container built from repository contents, or fails with RepositoryException.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.IContainer;

public interface IVcsClientDbModelAdapter {
    public IContainer getContainerFromRepository() throws RepositoryException;
}
