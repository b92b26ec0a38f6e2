package com.raldaro.toad.team.client.filesystem;

/**
 * Path to the metadata file in the repository.
 */
public class MetadataPath implements IRepositoryPath {
	
	/**
	 * A single file in the repository base directory holds the metadata.
	 */
	private static final String METADATA_FILE_NAME = ".metadata";

	@Override
	public String getPath() {
		return METADATA_FILE_NAME;
	}

}
