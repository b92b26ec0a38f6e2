package com.raldaro.toad.team.client.filesystem;

import java.io.File;

/**
 * The ObjectRepositoryPath describes the path for an object to the repository address.
 * 
 * The ObjectRepositoryPath consists of the object type and the object name.
 * All object type are represented by corresponding directory.
 * For each object a file named after the escaped object name with a ".json" extension will be added.
 */
public class ObjectRepositoryPath implements IRepositoryPath {
	
	private final String objectType;
	private final IRepositoryObjectName objectName;
	
	public static ObjectRepositoryPath create(String objectType, IRepositoryObjectName objectName) {
		return new ObjectRepositoryPath(objectType, objectName);
	}
	
	private ObjectRepositoryPath(String objectType, IRepositoryObjectName objectName) {
		this.objectType = objectType;
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName.getName();
	}

	public String getObjectType() {
		return objectType;
	}
	
	public IRepositoryObjectName getObjectFileName() {
		// Escaping happens first and ".json" is added after it, so the extension is never escaped
		// or cut off.
		return new JsonExtensionDecorator(new EscapeAsFileNameDecorator(objectName));
	}

	/**
	 *  Create a path by concatenating the objectType with the objectFileName
	 */
	@Override
	public String getPath() {
		IRepositoryObjectName name = getObjectFileName();
		// Example: type "TABLE" and name "Emp" give "TABLE/%45mp.json" on a system whose separator
		// is '/'.
		return new StringBuilder(String.valueOf(this.objectType)).append(File.separator).append(name.getName()).toString();
	}

}
