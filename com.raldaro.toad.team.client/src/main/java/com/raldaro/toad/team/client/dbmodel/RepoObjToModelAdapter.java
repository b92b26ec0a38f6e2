/*
 * Turns one repository object into a contained model object. Its type string picks a DTO class,
 * its script is read as JSON into that DTO, and the registry converts the DTO for the configured
 * version and container. The validator then checks the result against the source object. A
 * rejection, an unmapped type, or a JSON or conversion error surfaces as RepositoryException.
 */
package com.raldaro.toad.team.client.dbmodel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.team.client.IRepoObjectToModelAdapter;
import com.raldaro.toad.team.client.IRepositoryObject;
import com.raldaro.toad.team.client.RepositoryException;

import java.io.IOException;

import org.eclipse.osgi.util.NLS;

/**
 * Converts repository objects into database model. {@code IContainedObject}
 *
 * @see com.raldaro.toad.team.client.IRepoObjToModelAdapterFactory
 */
public class RepoObjToModelAdapter implements IRepoObjectToModelAdapter {
	private final IContainer container;
	private final ObjectMapper mapper;
	private final Version version;
	private final ConvertorRegistry registry;
	private final DtoClassProvider dtoClassProvider;
	private final IRepoToModelValidator validator;

	public RepoObjToModelAdapter(IContainer container, ObjectMapper mapper, Version version, ConvertorRegistry registry,
								 DtoClassProvider dtoClassProvider, IRepoToModelValidator validator) {
		this.container = container;
		this.mapper = mapper;
		this.version = version;
		this.registry = registry;
		this.dtoClassProvider = dtoClassProvider;
		this.validator = validator;
	}

	@Override
	public IContainedObject geModelObject (IRepositoryObject repoObj) throws RepositoryException {
		try {
			// The type string must exactly match an enum constant name; otherwise valueOf throws
			// IllegalArgumentException, which the catch below does not wrap.
			final DatabaseObjectType type = DatabaseObjectType.valueOf(repoObj.getType());
			IDto dto = mapper.readValue(repoObj.getScript(), dtoClassProvider.getClass(type));
			final IModelClause model = registry.convert(dto, version, container);

			// A false result becomes an exception naming the object, so a rejected model is never
			// returned.
			if (!validator.isValid(repoObj, model)) {
				throw new RepositoryException(NLS.bind("Failed to convert {0} object to db model", repoObj.getName()));
			}
			return (IContainedObject) model;
		} catch (IOException | ConversionException e) {
			throw new RepositoryException(e);
		}
	}
}
