/*
 * Builds a ParseTree over a fixed four-line script from a scripted chunk list. Checks which
 * regions count as executable, and how far a region's extended size reaches past its terminator.
 */
package com.raldaro.toad.qp5.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.qp5.IParseInfo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import qp5j.Chunk;
import qp5j.ChunkList;

class ParseTreeTest {

	private static final String TEXT = "select 1;\n-- note\nselect 2;  \nselect 3; -- x";

	/** Chunks as the chunker reports them, with no native handle behind them. */
	private static class Chunks extends ChunkList {
		/**
		 * Chunks come out in the order add was called, and getChunk returns null once all are
		 * taken.
		 */
		private final Deque<Chunk> chunks = new ArrayDeque<>();

		Chunks() {
			super(0);
		}

		/**
		 * The arguments are type, offset, size, terminator offset and terminator size; the comment
		 * chunk below passes -1 for both terminator values.
		 */
		Chunks add(long type, long offset, long size, long tOffset, long tSize) {
			chunks.add(new Chunk(0, this) {
				@Override public long getChunkType() { return type; }
				@Override public long getOffset() { return offset; }
				@Override public long getSize() { return size; }
				@Override public long getTerminatorOffset() { return tOffset; }
				@Override public long getTerminatorSize() { return tSize; }
				@Override public String getName() { return ""; }
			});
			return this;
		}

		@Override
		public Chunk getChunk() {
			return chunks.poll();
		}
	}

	/**
	 * Offsets trace TEXT: "select 1" at 0 with ";" at 8, "-- note" at 10 for 7 chars, "select 2"
	 * at 18 with ";" at 26, and "select 3" at 30 with ";" at 38.
	 */
	private final ParseTree tree = new ParseTree(TEXT, 0, TEXT.length(),
			new Chunks().add(140, 0, 8, 8, 1).add(4, 10, 7, -1, -1).add(140, 18, 8, 26, 1).add(140, 30, 8, 38, 1));

	@Test
	void executableRegionsLeaveOutComments() {
		List<String> texts = tree.getExecutableRegions().stream().map(IParseInfo::getText).collect(Collectors.toList());
		assertEquals(List.of("select 1", "select 2", "select 3"), texts);
		assertEquals(4, tree.getRegions().size());
	}

	@Test
	void regionExtendsOverBlankRestOfLineOnly() {
		// Offset 20 lies in the second statement, and its 12 chars run from 18 through the newline
		// at 29; offset 32 lies in the third, whose 9 chars run from 30 to the ";" at 38.
		IParseInfo second = (IParseInfo) tree.getInfo(20);
		// "select 2;  \n" including the newline
		assertEquals(12, second.getExtSize());
		// a comment after the terminator stops the region at the terminator
		assertEquals(9, ((IParseInfo) tree.getInfo(32)).getExtSize());
	}
}
