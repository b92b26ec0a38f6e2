package com.raldaro.toad.team.client.filesystem;

/**
 * Interface to describe a path in a repository
 */
public interface IRepositoryPath {
	/**
	 * The path relative to the repository base directory.
	 * 
	 * @return the relative path
	 */
	String getPath();
}
