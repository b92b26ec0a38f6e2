package com.raldaro.toad.util.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the text of the first file in a zip archive (UTF-8); closing it closes the archive.
 */
public class ZipFileReader extends BufferedReader {

	private final ZipFile zipFile;
	private final long zipContentSize;

	private ZipFileReader(ZipFile zipFile, ZipEntry entry) throws IOException {
		super(new InputStreamReader(zipFile.getInputStream(entry), StandardCharsets.UTF_8));
		this.zipFile = zipFile;
		// -1 when the archive does not record the size.
		this.zipContentSize = entry.getSize();
	}

	/**
	 * @throws IOException when the archive cannot be read or holds no file
	 */
	public static ZipFileReader createReader(String path) throws IOException {
		// The archive stays open for the reader's lifetime; the reader owns it from here on.
		ZipFile zipFile = new ZipFile(path);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// Only the first non-directory entry in archive order is read; the others are ignored.
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.isDirectory()) {
					return new ZipFileReader(zipFile, entry);
				}
			}
			throw new IOException("No file in the archive " + path);
		} catch (IOException e) {
			// Closes the archive on any failure, including one in the constructor, so nothing is
			// left open.
			zipFile.close();
			throw e;
		}
	}

	/**
	 * The uncompressed size of the file read, -1 if the archive does not tell.
	 */
	public long getZipContentSize() {
		return zipContentSize;
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			// Runs even when closing the stream throws, so the archive is always closed.
			zipFile.close();
		}
	}
}
