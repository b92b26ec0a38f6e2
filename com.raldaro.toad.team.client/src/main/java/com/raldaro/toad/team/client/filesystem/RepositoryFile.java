package com.raldaro.toad.team.client.filesystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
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
		char[] buffer = new char[8192];
		int read;
		// Reads with UTF-8, the same charset used for writing.
		try (InputStreamReader fr = new InputStreamReader(new FileInputStream(getFile()), Charset.forName("utf-8")); BufferedReader br = new BufferedReader(fr)) {
			do {
				read = br.read(buffer);
				if (read > 0) {
					// The content is returned exactly as stored, line endings included.
					result += new String(buffer, 0, read);
				}
			} while (read != -1);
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
