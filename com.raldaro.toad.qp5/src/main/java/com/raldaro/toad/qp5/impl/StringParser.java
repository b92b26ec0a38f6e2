/*
 * Base for language-specific script parsers. Subclasses implement parsing, formatting and chunk
 * analysis, while this class keeps the language and supplies shared helpers. getModelName reads a
 * chunk's table name through an XPath query on the native chunk. prepareContentAssist finds the
 * region at the caret and, for large scripts, cuts the text down to a window around it without
 * shifting offsets.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public abstract class StringParser {
	
	/**
	 * Result of prepareContentAssist: the text, possibly reduced, the chunk with no terminator if
	 * any, and the window offset and size.
	 */
	protected static class ContentAssistInfo {
		public final String text;
		public final IParseInfo lastChunk;
		public final int offset;
		public final int size;

		ContentAssistInfo(String text, IParseInfo lastChunk, int offset, int size) {
			this.text = text;
			this.lastChunk = lastChunk;
			this.offset = offset;
			this.size = size;
		}
	}
	
	/**
	 * In scripts at least this long, a content-assist window longer than this is clipped to this
	 * many characters around the caret.
	 */
	public static final int FULL_TEXT_LIMIT = 50000;
	public static final FullChunkInfo INVALID = new FullChunkInfo();
	
	private final Language language;
	
	public StringParser(Language language) {
		this.language = language;
	}
	
	public abstract boolean isReady();
	public abstract IFullChunkInfo getFullParseInfo(int originalRegionOffset, int size, int originalTermOffset, String originalChunkText, boolean requireSemicolon);
	public abstract IFullChunkInfo getFastParseInfo(int offset, String text);
	public abstract IFullChunkInfo getContentAssistInfo(int offset, String text);
	public abstract void 	setChunkTerminator(String terminator);	
	public abstract void deepParse(IParseTree parseTree, ParserSetting settings);
	public abstract void findSyntaxErrors(IParseTree parseTree);
	public abstract IParseTree parse(String text, int visibleOffset, int visibleSize);
	public abstract IParseTree parseCommand(String text);
	public abstract String format(String text);
	public abstract String formatWithErrorHandling(String text, Supplier<Boolean> cancel);

	public Language getLanguage() {
		return language;
	}
	
	public String getCommandName(String text) {
		return "";
	}

	public ChunkList	createChunkList(String text) {
		return null;
	}
	
	@SneakyThrows
	public static String getModelName(Chunk chunk) {
		if (chunk == null) {
			return "";
		} else if (!Str.isEmpty(chunk.getName())) {
			return chunk.getName();
		} else {
			// The iterator is closed by try-with-resources and the item in the finally block,
			// whether or not getSqlText succeeds.
			try(XPathIter xpathIter = chunk.createXPathIterator(getChunkExpression(chunk))) {
				PiItem piItem = xpathIter.getPiItem();
				try {
					return piItem == null ? "" : piItem.getSqlText();
				} finally {
					if (piItem != null) {
						piItem.close();
					}
				}
			}
		}
	}

	// XPath expression locating the table name of the chunk
	private static String getChunkExpression(Chunk chunk) {
		if (chunk.getChunkType() == ChunkType.RENAME_TABLE.getValue()) {
			return "//RENAME_TABLE/TOKEN[@cat=\"identifier\"]";
		} else if (chunk.getChunkType() == ChunkType.ALTER_TABLE.getValue()) {
			return "//ALTER_TABLE/QNAME";
		} else {
			return "//TABLE_REF/QNAME";
		}
	}

	protected ContentAssistInfo prepareContentAssist(int positionInFile, String txt, Set<IParseInfo> regions) {
		IParseInfo lastInfo = null;
		int visibleOffset = -1;
		int visibleSize = -1;
		IParseInfo lastChunk = null;
		String text = txt;
		
		// The first region whose half-open range holds the caret sets the window; if none does,
		// lastInfo ends as the last region.
		for (IParseInfo info : regions) {
			if (info.containsLeft(positionInFile)) {
				visibleOffset = info.getOffset();
				visibleSize = info.getExtSize();
				lastInfo = info;
				break;
			}
			lastInfo = info;
		}
		// Kept only when that region has a zero-size terminator.
		lastChunk = lastInfo != null && lastInfo.getTerminatorSize() == 0 ? lastInfo : null;

		// When no region matches, the whole text becomes the window.
		if (visibleOffset < 0) {
			visibleOffset = 0;
			visibleSize = text.length();
		}

		if (text.length() < FULL_TEXT_LIMIT) {
			return new ContentAssistInfo(text, lastChunk, visibleOffset, visibleSize);
		} else {
			int fragmentEndOffset = visibleOffset + visibleSize;
			int fragmentOffset = visibleOffset;
			int fragmentSize = visibleSize;
			if (fragmentSize > FULL_TEXT_LIMIT) {
				// Clips to half the limit on each side of the caret, never beyond the region:
				// caret 100000 in a region from 40000 to 160000 gives 75000 to 125000.
				if (positionInFile - FULL_TEXT_LIMIT / 2 > fragmentOffset) {
					fragmentOffset = positionInFile - FULL_TEXT_LIMIT / 2;
				}
				if (positionInFile + FULL_TEXT_LIMIT / 2 < fragmentEndOffset) {
					fragmentEndOffset = positionInFile + FULL_TEXT_LIMIT / 2;
				}
	
				// pad with spaces so offsets in the reduced text stay the same
				char[] fcBuf = new char[fragmentOffset];
				Arrays.fill(fcBuf, ' ');
				StringBuilder reduced = new StringBuilder(new String(fcBuf));
				// Text after the fragment end is dropped, so the result is fragmentOffset spaces
				// followed by the fragment.
				reduced.append(text.substring(fragmentOffset, fragmentEndOffset));
				text = reduced.toString();
				fragmentSize = fragmentEndOffset - fragmentOffset;
			}
			return new ContentAssistInfo(text, lastChunk, fragmentOffset, fragmentSize);
		}
	}
	
}
