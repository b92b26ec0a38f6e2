package com.raldaro.toad.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A text file (UTF-8) read and written as a whole.
 */
public class StringFile {

	private final File file;

	public StringFile(File file) {
		this.file = file;
	}

	/**
	 * The file's text; empty when the file does not exist.
	 */
	public String get() throws IOException {
		// A directory or a missing path both give the empty string.
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Replaces the file's text, creating missing folders.
	 */
	public void set(String text) throws IOException {
		// Made absolute first, since a bare name like "a.txt" has no parent of its own.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			Files.createDirectories(parent.toPath());
		}
		// Creates the file or truncates it before writing.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
