/*
 * Builds a model container from the repository client's getModels result. The status metadata is
 * deserialized into the container, and each repository object is converted by an adapter bound to
 * that container and put into it. Every comparable model collection is then marked as loaded.
 * Errors reported in the status, and conversion or I/O failures, surface as RepositoryException.
 */
package com.raldaro.toad.team.client.dbmodel;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.team.client.IRepoObjToModelAdapterFactory;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.IRepositoryObject;
import com.raldaro.toad.team.client.IStatusInfo;
import com.raldaro.toad.team.client.IVcsClientDbModelAdapter;
import com.raldaro.toad.team.client.RepositoryException;

import java.io.IOException;

/**
 * Converts objects obtained from repository client into database model container.
 *
 * @see IVcsClientDbModelAdapter
 */
public class ClientDbModelAdapter implements IVcsClientDbModelAdapter {
	private final IRepositoryClient client;
	private final IRepoObjToModelAdapterFactory adapterFactory;
	private final JsonSerializer serializer;

	public ClientDbModelAdapter(IRepositoryClient client, IRepoObjToModelAdapterFactory adapterFactory, JsonSerializer serializer) {
		this.client = client;
		this.adapterFactory = adapterFactory;
		this.serializer = serializer;
	}

	@Override
	public IContainer getContainerFromRepository() throws RepositoryException {
		try {
			IStatusInfo statusInfo = client.getModels();
			// The error flag is checked first, so metadata and object statuses are read only from
			// a successful result.
			if (statusInfo.hasError()) {
				throw new RepositoryException(statusInfo.getErrorMessage());
			}
			IContainer container = serializer.getModelFromJson(statusInfo.getMetadata());
			for (IRepositoryObject repoObj : statusInfo.getObjectStatuses()) {
				container.put(adapterFactory.create(container).geModelObject(repoObj));
			}
			// This runs only after all objects are put, flagging each collection as already loaded
			// and not needing a load.
			for (DbModelCollection<?> col : container.getComparableModelCollections()) {
				col.setShouldBeLoaded(false);
				col.setState(DbCollection.CollectionStatus.LOADED);
			}
			return container;
		} catch (ConversionException | IOException e) {
			throw new RepositoryException(e);
		}
	}
}
