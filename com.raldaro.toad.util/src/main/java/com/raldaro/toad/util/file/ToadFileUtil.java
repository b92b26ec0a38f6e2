package com.raldaro.toad.util.file;

import java.io.File;

public final class ToadFileUtil {

	private ToadFileUtil() {
	}

	/**
	 * The last part of the path; empty for an empty path.
	 */
	public static String getFileName(String path) {
		// Example: "/tmp/x.sql" gives "x.sql"; null also gives "".
		return path == null || path.isEmpty() ? "" : new File(path).getName();
	}

	/**
	 * The folder part of the path; empty when it has none.
	 */
	public static String getLocation(String path) {
		// Example: "x.sql" has no parent and gives "".
		String parent = path == null || path.isEmpty() ? null : new File(path).getParent();
		return parent == null ? "" : parent;
	}

	/**
	 * True when both paths name the same file after making them absolute and normal; two null
	 * paths match.
	 */
	public static boolean match(String path1, String path2) {
		if (path1 == null || path2 == null) {
			return path1 == path2;
		}
		// Only the paths are compared: "." and ".." are removed but links are not resolved, and
		// the files need not exist.
		return new File(path1).toPath().toAbsolutePath().normalize().equals(new File(path2).toPath().toAbsolutePath().normalize());
	}
}
