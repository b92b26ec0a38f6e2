package com.raldaro.toad.team.client.filesystem;

/**
 * Decorator to add the extension ".json" to an object name.
 */
public class JsonExtensionDecorator implements IRepositoryObjectName {
	
	private static final String JSON_EXTENSION = ".json";
	
	private final IRepositoryObjectName objectName;
	
	public JsonExtensionDecorator (IRepositoryObjectName name) {
		objectName = name;
	}

	@Override
	public String getName() {
		// String.valueOf turns a null name into "null.json" and no exception is thrown.
		return new StringBuilder(String.valueOf(objectName.getName())).append(JSON_EXTENSION).toString();
	}

}
