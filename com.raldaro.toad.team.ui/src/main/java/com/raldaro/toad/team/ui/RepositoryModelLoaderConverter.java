/*
 * Converts between repository model loaders and their DTOs for the compare editor. A loader is
 * rebuilt from the container's VCS id, so the DTO holds no data of its own.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.ui.editor.dto.IModelLoaderDto;
import com.raldaro.toad.compare.ui.editor.dto.IModelLoaderDtoConverter;
import com.raldaro.toad.compare.ui.editor.dto.RepositoryModelLoaderDto;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.RepositoryModelLoader;
import com.raldaro.toad.team.client.VcsId;

public class RepositoryModelLoaderConverter implements IModelLoaderDtoConverter
{

	public IModelLoader convertToModel(IModelLoaderDto loader, IContainer container)
	{
		// The incoming DTO is ignored; the repository configuration comes entirely from the
		// container.
		final RepositoryConfiguration configuration = new RepositoryConfiguration(VcsId.fromContainer(container));
		return new RepositoryModelLoader(configuration);
	}

	public IModelLoaderDto convertToDto(IModelLoader model)
	{
		// Every repository loader maps to an empty DTO, whatever its configuration.
		return new RepositoryModelLoaderDto();
	}

	/**
	 * Both checks are plain type tests, one for each direction of conversion.
	 */
	public boolean isSuitableFor(IModelLoaderDto loader)
	{
		return loader instanceof RepositoryModelLoaderDto;
	}

	public boolean isSuitableFor(IModelLoader loader)
	{
		return loader instanceof RepositoryModelLoader;
	}

}
