/*
 * Holds the parse result for one script text. It keeps chunk regions built from a qp5j ChunkList,
 * a separately supplied set of chunk infos with tokens, error messages, and the regions
 * overlapping the visible window. The constructor fills regions before computing the visible set,
 * because that calculation filters regions. setVisibleRegion later swaps in a window widened by
 * VISIBLE_TEXT_BUFFER characters on each side.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import qp5j.ChunkList;

public class ParseTree implements IParseTree {
	protected final Logger logger = Logger.getLogger(IParseTree.class);
	
	protected 	final TreeSet<IParseInfo> regions  = new TreeSet<>();
	protected 	TreeSet<IChunkInfo> chunks   = new TreeSet<>();
	private 	List<IMessageInfo> errorMessages = Collections.emptyList();
	private 	final String text;
	
	protected 	TreeSet<IParseInfo> visibleRegions  = new TreeSet<>();
	private static int 				VISIBLE_TEXT_BUFFER = 5000;

	protected ParseTree(String scriptText, int visibleOffset, int visibleSize, ChunkList chunkList) {
		text = scriptText;
		
		long start = System.currentTimeMillis();
		if (chunkList != null) {
			ChunkList cl = chunkList;
			// Each native chunk becomes a ParseInfo: its long offsets and sizes are narrowed to
			// int, and every chunk shares the same source text.
			Collection<IParseInfo> chunks = cl.executeWithAllChunks(ch -> (IParseInfo) new ParseInfo((int) ch.getChunkType(), (int) ch.getOffset(), (int) ch.getSize(), 
					(int) ch.getTerminatorOffset(), (int) ch.getTerminatorSize(), scriptText, ch.getName()));
			// regions is a TreeSet, so a chunk that compares equal to one already present is not
			// added.
			chunks.stream().forEach(this::addRegion);
		}
		
		visibleRegions = calculateVisibleRegions(visibleOffset, visibleSize);
		long end = System.currentTimeMillis();
		logger.debug(new StringBuilder("Creating ParseTree ").append(end - start).append("ms.").toString());
	}
	
	private void addRegion(IParseInfo ch) {
		regions.add(ch);
	}
	
	@Override
	public Set<IChunkInfo> getChunks() {
		return Collections.unmodifiableSet(chunks);
	}
	
	@Override
	public List<IMessageInfo> getErrorMessages() {
		return errorMessages;
	}

	@Override
	public IPositionInfo getInfo(int offset) {
		if (regions == null) 
			return null;
		
		// Regions are checked in set order and contains includes both ends, so an offset on the
		// boundary of two adjacent regions resolves to the earlier one.
		for (IParseInfo unit : regions) 
			if (unit.contains(offset)) 
				return unit.getInfo(offset);
		
		return null;
	}
	
	@Override
	public Set<IParseInfo> getRegions() {
		return Collections.unmodifiableSet(regions);
	}

	@Override
	public Set<IParseInfo> getExecutableRegions() {
		Set<IParseInfo> infos = new TreeSet<>();
		for (IParseInfo i : regions) 
			if (i.isExecutable()) 
				infos.add(i);
		return infos;
	}

	@Override
	public String getText() {
		return text;
	}
	
	@Override
	public TreeSet<IParseInfo> getVisibleRegions() {
		return new TreeSet<IParseInfo>(visibleRegions);
	}
	
	/**
	 * Keeps the regions that overlap the half-open window; for a window from 100 to 150, a region
	 * ending at 100 or starting at 150 is left out.
	 */
	public TreeSet<IParseInfo> calculateVisibleRegions(int visibleOffset, int visibleSize) {
		return regions.stream()
				.filter(ch -> ch.getEndOffset() > visibleOffset && ch.getOffset() < visibleOffset + visibleSize)
				.collect(Collectors.toCollection(TreeSet::new));
	}
	
	@Override
	public IToken getTokenAtOffset(int offset) {
		for (IChunkInfo region : chunks) {
			for (IToken token : region.getTokens(true)) {
				// A token matches when offset lies in its closed range, so the offset just after
				// its last character still selects it.
				if (token.getOffset() > offset || token.getOffset() + token.getSize() < offset) 
					continue;
				return token;
			}
		}
		return null;
	}

	@Override
	public int getVisibleSize() {
		if (visibleRegions.isEmpty()) 
			return 0;
		// Span from the first visible region's start to the last one's end, with any gaps between
		// them included.
		return visibleRegions.last().getEndOffset() - visibleRegions.first().getOffset();
	}
	
	// SETTERS
	
	public void addChunks(TreeSet<IChunkInfo> chunks) {
		// Removing first lets the new instances replace entries that compare equal, since
		// TreeSet.addAll keeps an existing equal element.
		this.chunks.removeAll(chunks);
		this.chunks.addAll(chunks);
	}
	
	public void setErrorMessages(List<IMessageInfo> errorMessages) {
		this.errorMessages = errorMessages;
	}
	
	@Override
	public boolean setVisibleRegion(int offset, int size) {
		int visibleOffset = offset < 0 ? 0 : offset;
		int visibleSize   = size   < 0 ? 0 : size;
		
		TreeSet<IParseInfo> newVisibleRegions = calculateVisibleRegions(visibleOffset, visibleSize);
		
		// Widens by the buffer within the text: offset 3000, size 1000 in a 20000-character text
		// gives offset 0, size 11000.
		visibleOffset = Math.max(visibleOffset - VISIBLE_TEXT_BUFFER, 0);
		visibleSize   = Math.min(visibleSize + 2 * VISIBLE_TEXT_BUFFER, text.length() - visibleOffset);
		
		TreeSet<IParseInfo> newVisibleRegionsBuffered = calculateVisibleRegions(visibleOffset, visibleSize);
		
		boolean visibleRegionsChanged = true;
		// Nothing changes when the current set already holds the unbuffered regions, or chunks
		// holds every buffered region; otherwise the buffered set becomes visible and true is
		// returned.
		if (visibleRegions.containsAll(newVisibleRegions) || chunks.containsAll(newVisibleRegionsBuffered)) {
			visibleRegionsChanged = false;
		} else {
			visibleRegions = newVisibleRegionsBuffered;
		}
		return visibleRegionsChanged;
	}

}
