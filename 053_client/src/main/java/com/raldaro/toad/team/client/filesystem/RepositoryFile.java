package com.raldaro.toad.team.client.filesystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * A repository base class.
 * 
 * The constructor takes the the base directory or the repository and the path of the object.
 * A path should be terminated by a optional subdirectory and the object name.
 * 
 * Directories are automatically created.
 * 
 */
public class RepositoryFile {

	private final String repository;
	private final IRepositoryPath path;

	public static RepositoryFile create(String repository, IRepositoryPath repositoryPath) {
		return new RepositoryFile(repository, repositoryPath);
	}

	protected RepositoryFile(String repository, IRepositoryPath repositoryPath) {
		this.repository = repository;
		this.path = repositoryPath;
	}

	public boolean delete() {
		return getFile().delete();
	}

	public String readFileContent() throws IOException {
		String result = "";
		String line = null;
		// FileReader uses the platform charset, although writing uses UTF-8.
		try (FileReader fr = new FileReader(getFile()); BufferedReader br = new BufferedReader(fr)) {
			do {
				line = br.readLine();
				if (line != null) {
					// Every line, the last one included, ends with the platform line separator, so
					// reading back text that was written can change it.
					result += line;
					result += System.lineSeparator();
				}
			} while (line != null);
		}
		return result;
	}

	public void writeToObjectFile(String script) throws IOException {
		File objectFile = getFile();
		// Creates missing parent directories first; the mkdirs result is ignored.
		objectFile.getParentFile().mkdirs();
		try (BufferedWriter writer = Files.newBufferedWriter(objectFile.toPath(), Charset.forName("utf-8"),
				StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)){
			writer.write(script);
		}
	}

	protected File getFile() {
		// The path is resolved against the repository base directory.
		return new File(repository, path.getPath());
	}

}
