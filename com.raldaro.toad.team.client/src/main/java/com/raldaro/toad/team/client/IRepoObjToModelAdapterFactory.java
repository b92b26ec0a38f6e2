/*
 * Builds a converter from repository objects into objects of the given container.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.IContainer;

public interface IRepoObjToModelAdapterFactory {
    IRepoObjectToModelAdapter create(IContainer container);
}
