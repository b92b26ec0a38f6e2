package com.raldaro.toad.util;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.raldaro.toad.util.logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IProgressMonitor;

public final class FileUtils {

	/** Which systems' rules a file name must keep. */
	public enum OSFileNameSettings {
		/** The rules of the system this runs on. */
		CURRENT,
		/** The rules of Windows, macOS and Unix at once. */
		ALL
	}

	/**
	 * Windows forbids the most characters, and this list includes the macOS and Unix ones, so ALL
	 * uses it.
	 */
	private static final String WINDOWS_ILLEGAL = "\\/:*?\"<>|";
	private static final String UNIX_ILLEGAL = "/";
	private static final String MAC_ILLEGAL = "/:";
	/**
	 * Data is read and written in chunks of 64 KiB; the monitor is checked once per chunk.
	 */
	private static final int BUFFER_SIZE = 64 * 1024;

	private static final FileUtils INSTANCE = new FileUtils();

	private FileUtils() {
	}

	public static FileUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * A name that is the same text as a file name and as a URL path: letters, digits, '.' and '-'
	 * stay, every other character becomes '_' and its hex code, so different names stay
	 * different.
	 */
	public static String encodeStringForUrl(String text) {
		StringBuilder sb = new StringBuilder();
		// String.valueOf turns null into the text "null" instead of failing.
		for (char c : String.valueOf(text).toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-') {
				sb.append(c);
			} else {
				// A space (0x20) becomes "_20" and '_' (0x5F) becomes "_5F", so a literal
				// underscore never appears in the output. 'ä' (0xE4) becomes "_E4".
				sb.append('_').append(Integer.toHexString(c).toUpperCase());
			}
		}
		return sb.toString();
	}

	public static String convertStringToFilename(String name) {
		return convertStringToFilename(name, OSFileNameSettings.CURRENT);
	}

	/**
	 * Replaces the characters a file name may not hold, and control characters, with '_'.
	 */
	public static String convertStringToFilename(String name, OSFileNameSettings settings) {
		if (name == null) {
			return null;
		}
		// ALL takes the Windows list whatever the current system is.
		String illegal = settings == OSFileNameSettings.ALL || OsType.isWindows() ? WINDOWS_ILLEGAL
				: OsType.isMacOs() ? MAC_ILLEGAL : UNIX_ILLEGAL;
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray()) {
			// Characters below 0x20 are control characters and are replaced on every system.
			sb.append(c < 0x20 || illegal.indexOf(c) >= 0 ? '_' : c);
		}
		return sb.toString();
	}

	/**
	 * The folder of the file path; empty when it has none.
	 */
	public static String getFileDirectory(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		// File.getParent is null for a bare name, so "a.txt" gives "" and "dir/a.txt" gives "dir".
		String parent = new File(path).getParent();
		return parent == null ? "" : parent;
	}

	/**
	 * The file's extension without the dot; empty when it has none.
	 */
	public static String getExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot <= 0 keeps a leading dot from counting: ".project" has no extension. "a.tar.gz"
		// gives "gz", and "a." gives "".
		return dot <= 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * Writes the text (UTF-8), replacing the file's content.
	 */
	public static void writeToFile(File file, String text) throws IOException {
		// The file is created if missing and truncated otherwise. Null text writes the four
		// characters "null".
		Files.write(file.toPath(), String.valueOf(text).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The text (UTF-8) of the file; empty, with the error logged, when it cannot be read.
	 */
	public static String readFileContent(String path) {
		try {
			// A null path fails inside File with a RuntimeException, which is caught like an I/O
			// error, so callers always get a string.
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			Logger.getLogger(FileUtils.class).error("Cannot read file " + path, e);
			return "";
		}
	}

	/**
	 * Copies the file, replacing the target.
	 */
	public static void copyFile(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the file, replacing the target; stops when the monitor, which may be null, is
	 * cancelled.
	 */
	public void copyFile(File source, File target, IProgressMonitor monitor) throws IOException, InterruptedException {
		// This streams in chunks, unlike the static copy, so a cancel can stop partway. The target
		// then keeps the bytes written so far.
		try (InputStream in = new FileInputStream(source)) {
			saveStreamToFile(in, target, monitor);
		}
	}

	/**
	 * Writes the stream to the file, replacing its content; stops when the monitor, which may be
	 * null, is cancelled.
	 */
	public void saveStreamToFile(InputStream in, File file, IProgressMonitor monitor) throws IOException, InterruptedException {
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				// The check comes after each read and before its write, so a cancel drops the
				// chunk just read.
				if (monitor != null && monitor.isCanceled()) {
					throw new InterruptedException("Cancelled writing " + file);
				}
				out.write(buffer, 0, read);
			}
		}
	}

	/**
	 * A copy of the file with the extension (given with its dot) appended to its name; the file
	 * itself when there is no extension or the name already ends with it.
	 */
	public File addExtension(String extension, File file, IProgressMonitor monitor) throws IOException, InterruptedException {
		// The comparison ignores case, so "a.SQL" with ".sql" is returned unchanged.
		if (extension == null || extension.isEmpty() || file.getName().toLowerCase().endsWith(extension.toLowerCase())) {
			return file;
		}
		// The original file stays in place. "x" with ".sql" gives a new file "x.sql" beside it.
		File target = new File(file.getPath() + extension);
		copyFile(file, target, monitor);
		return target;
	}

	/**
	 * The encodings the file's content may be in, the likeliest first; none when it can't be read.
	 */
	public CharsetMatch[] getEncoding(File file) {
		// ICU reads the sample from a stream that supports mark and reset, which the
		// BufferedInputStream provides.
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			CharsetDetector detector = new CharsetDetector();
			detector.setText(in);
			CharsetMatch[] matches = detector.detectAll();
			return matches == null ? new CharsetMatch[0] : matches;
		} catch (IOException e) {
			Logger.getLogger(FileUtils.class).error(e);
			return new CharsetMatch[0];
		}
	}
}
