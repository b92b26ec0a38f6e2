package com.raldaro.toad.util.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells the kind of a file from its first bytes.
 */
public final class FileContentIdentifier {

	/**
	 * A kind of file: its extension (with the dot), the byte signatures its content starts with,
	 * and whether the system's program is the default way to view it.
	 */
	public static final class ContentIdentifier {

		private final String extension;
		private final boolean systemViewerDefault;
		private final byte[][] signatures;

		/**
		 * The signature arrays are kept as given; a kind with none never matches by content.
		 */
		ContentIdentifier(String extension, boolean systemViewerDefault, byte[]... signatures) {
			this.extension = extension;
			this.systemViewerDefault = systemViewerDefault;
			this.signatures = signatures;
		}

		public String getExtension() {
			return extension;
		}

		public boolean isSystemViewerDefault() {
			return systemViewerDefault;
		}

		/**
		 * The length check keeps the signature within the bytes actually read, because
		 * Arrays.copyOf pads with zeros past the head.
		 */
		boolean matches(byte[] head, int length) {
			for (byte[] signature : signatures) {
				if (length >= signature.length && Arrays.equals(Arrays.copyOf(head, signature.length), signature)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Only the first 512 bytes are read, and the text test judges only these.
	 */
	private static final int HEAD_LENGTH = 512;

	/**
	 * Built once; the table of kinds is fixed after construction.
	 */
	private static final FileContentIdentifier INSTANCE = new FileContentIdentifier();

	/** By extension without the dot, in the order they are tried. */
	private final Map<String, ContentIdentifier> contentIdentifiers = new LinkedHashMap<>();

	/**
	 * Order matters: the first matching kind wins. ".txt" comes last and has no signature, so it
	 * is reached only through the text test at the end of guessExtension. Adding a second kind
	 * with the same extension replaces the first but keeps its place in the order.
	 */
	private FileContentIdentifier() {
		add(new ContentIdentifier(".png", false, bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A)));
		add(new ContentIdentifier(".jpg", false, bytes(0xFF, 0xD8, 0xFF)));
		add(new ContentIdentifier(".gif", false, ascii("GIF87a"), ascii("GIF89a")));
		add(new ContentIdentifier(".bmp", false, ascii("BM")));
		add(new ContentIdentifier(".tif", true, bytes('I', 'I', 0x2A, 0x00), bytes('M', 'M', 0x00, 0x2A)));
		add(new ContentIdentifier(".pdf", true, ascii("%PDF")));
		add(new ContentIdentifier(".rtf", true, ascii("{\\rtf")));
		add(new ContentIdentifier(".doc", true, bytes(0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1)));
		add(new ContentIdentifier(".zip", true, bytes('P', 'K', 0x03, 0x04)));
		add(new ContentIdentifier(".gz", true, bytes(0x1F, 0x8B)));
		add(new ContentIdentifier(".xml", false, ascii("<?xml")));
		add(new ContentIdentifier(".html", false, ascii("<!doctype html"), ascii("<html")));
		add(new ContentIdentifier(".txt", false));
	}

	public static FileContentIdentifier getFileContentIdentifier() {
		return INSTANCE;
	}

	private void add(ContentIdentifier identifier) {
		// Drops the dot, so every extension must start with one.
		contentIdentifiers.put(identifier.getExtension().substring(1), identifier);
	}

	/**
	 * The known kinds by extension without the dot.
	 */
	public Map<String, ContentIdentifier> getContentIdentifiers() {
		// A read-only view over the same map, not a copy.
		return Collections.unmodifiableMap(contentIdentifiers);
	}

	/**
	 * The extension, with the dot, of the kind the file's content is; ".txt" for content that is
	 * plain text, null when the kind is unknown or the file cannot be read.
	 */
	public String guessExtension(String path) {
		byte[] head = new byte[HEAD_LENGTH];
		int length;
		try (InputStream in = new FileInputStream(path)) {
			// Reads until 512 bytes or the end of the file, so length is 0 for an empty file.
			length = in.readNBytes(head, 0, HEAD_LENGTH);
		} catch (IOException e) {
			return null;
		}
		// markup may start after white space and in either case
		byte[] trimmed = new String(head, 0, length, StandardCharsets.ISO_8859_1).stripLeading().toLowerCase(Locale.ROOT)
				.getBytes(StandardCharsets.ISO_8859_1);
		// ISO-8859-1 maps each byte to one character and back, so the trimmed copy differs from
		// the head only by the stripped leading white space and the lowercasing.
		for (ContentIdentifier identifier : contentIdentifiers.values()) {
			// The raw head is tried first so binary signatures see the exact bytes; the trimmed
			// copy lets "  <HTML>" match as "<html>".
			if (identifier.matches(head, length) || identifier.matches(trimmed, trimmed.length)) {
				return identifier.getExtension();
			}
		}
		// An empty file gives null, not ".txt".
		return length > 0 && isText(head, length) ? ".txt" : null;
	}

	private static boolean isText(byte[] head, int length) {
		for (int i = 0; i < length; i++) {
			// Bytes are signed in Java; the mask gives 0 to 255.
			int b = head[i] & 0xFF;
			// Bytes from 0x7F up count as text, so UTF-8 and Latin-1 files pass; a NUL or any
			// other control byte except these four rejects the file.
			if (b < 0x20 && b != '\t' && b != '\n' && b != '\r' && b != '\f') {
				return false;
			}
		}
		return true;
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low 8 bits, e.g. 0xFF becomes -1.
			b[i] = (byte) values[i];
		}
		return b;
	}

	private static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}
}
