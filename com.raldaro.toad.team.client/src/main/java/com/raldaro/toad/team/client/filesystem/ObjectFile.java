package com.raldaro.toad.team.client.filesystem;

/**
 * Objectfile is a file describing a database object.
 * 
 * This is made of the repository base directory, the type and the name.
 * The revison of a file is its last modified time stamp.
 */
public class ObjectFile extends RepositoryFile {
	
	public static ObjectFile create(String repository, IRepositoryPath repositoryPath) {
		return new ObjectFile(repository, repositoryPath);
	}
	
	private ObjectFile(String repository, IRepositoryPath repositoryPath) {
		super(repository, repositoryPath);
	}

	public String getName() {
		// This is the escaped file name with its extension; it has not been decoded.
		return getFile().getName();
	}

	public String getType() {
		// The parent directory name is the object type.
		return getFile().getParentFile().getName();
	}

	public String getRevison() {
		// The revision is the last modified time in milliseconds; it is "0" if the file doesn't
		// exist.
		return Long.toString(getFile().lastModified());
	}
}
