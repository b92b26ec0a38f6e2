package com.raldaro.toad.team.client.filesystem;

import com.google.common.io.Files;

/**
 * Implements IRepositoryObjectName for a plain object name.
 */
public class RepositoryObjectName implements IRepositoryObjectName {
	
	private final String objectName;
	
	/**
	 * Keeps the name exactly as given; nothing is escaped.
	 */
	public static IRepositoryObjectName fromObjectName(String objectName) {
		return new RepositoryObjectName(objectName);
	}

	/**
	 * Removes the extension and then decodes, the reverse of the escape and ".json" steps.
	 */
	public static IRepositoryObjectName fromFileName(String fileName) {
		return new DecodeFileNameDecorator(
				new RepositoryObjectName(
						Files.getNameWithoutExtension(fileName)));
	}
	
	private RepositoryObjectName(String name) {
		this.objectName = name;
	}

	/**
	 * Get the object name as given.
	 * 
	 * @return the object name
	 */
	@Override
	public String getName() {
		return objectName;
	}

}
