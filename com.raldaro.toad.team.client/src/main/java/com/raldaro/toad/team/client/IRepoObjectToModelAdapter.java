package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.IContainedObject;

/**
 * Converter from repository object to model object
 */
public interface IRepoObjectToModelAdapter {

    /**
     * @param repoObject - might be null there is no need to call converting procedure at all in such case
     * 
     * @return {@link IContainedObject} object or null
     * @throws RepositoryException
     */
    IContainedObject geModelObject(IRepositoryObject repoObject) throws RepositoryException;
}
