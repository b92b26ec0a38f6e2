package com.raldaro.toad.ui.parser;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.impl.StringParser;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.parser.api.TextParserListener;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.text.IDocument;

public class TextParser implements ITextParser {

	private static final String SQL_PARSER = "Sql parser..."; //$NON-NLS-1$

	public static final int MAXIMUM_PARSEABLE_TEXT_LENGTH = 50000;

	/**
	 * Cache of the input document that our source Text Provider is pointing to.
	 */
	private IDocument document;

	/**
	 * Job that will do parsing.
	 */
	private final SqlParserJob job;

	/**
	 * Listeners informed when parsing is done.
	 */
	private final ListenerList<TextParserListener> listeners = new ListenerList<>();

	/**
	 * Stored information about last parse result.
	 */
	private IParseTree parseTree = IParseTree.EMPTY;

	/**
	 * The QP5 parser used to do parsing.
	 */
	private QP5 nativeParser;

	/**
	 * Job that does parse to regions.
	 */
	private final RegionsFindJob regionJob;

	private final ModelAndSyntaxCheckRunnable searchJob;

	private String text = ""; //$NON-NLS-1$

	/**
	 * Provider for text to parse and element selection services.
	 */
	private final ISourceTextProvider textProvider;
	private String chunkTerminator;

	/**
	 * Initialize parser.
	 * 
	 * @param lang Database type. Never null
	 * @param textProvider Provider of text to parse and selection services
	 */
	public TextParser(ISourceTextProvider textProvider, Language lang) {
		this.textProvider = textProvider;
		if (lang == null) {
			throw new IllegalArgumentException("Database language must be set"); //$NON-NLS-1$
		}

		// Create background jobs for parsing and syntax check
		regionJob = new RegionsFindJob(this);
		// Runs before job and searchJob exist; text is still empty here, so no parse is started
		// and only the native parser is created.
		setLanguge(lang, 0, text.length());
		job = new SqlParserJob(textProvider, this);
		this.searchJob = new ModelAndSyntaxCheckRunnable(this);
		this.searchJob.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				modelSearchAndSyntaxCheckFinished();
			}
		});
	}


	/**
	 * Sets parsing language and, if there is text, runs a new parse of the
	 * current text within the given visible area.
	 * 
	 * @param lang Requested parsing language
	 * @param visibleStartOffset the visible window's start offset
	 * @param visibleEndOffset the visible window's end offset
	 */
	public void setLanguge(Language lang, int visibleStartOffset, int visibleEndOffset) {
		// Closes the previous native parser before replacing it, so switching language does not
		// leave the old one open.
		Optional.ofNullable(nativeParser).ifPresent(QP5::close);
		this.nativeParser = new QP5(lang);
		// Carries a terminator set earlier over to the new parser instance.
		if (this.chunkTerminator != null) {
			nativeParser.setChunkTerminator(chunkTerminator);
		}
		// An empty text skips parsing; the new parser only sees text on the next change.
		if (!Str.isEmpty(this.text)) {
			doParse(this.text, visibleStartOffset, visibleEndOffset);
		}
	}

	/**
	 * Add a parser listener.
	 * 
	 * @param listener New listener. If null, nothing will happen.
	 */
	@Override
	public void addParserListener(TextParserListener listener) {
		if (listener != null) {
			this.listeners.add(listener);
		}
	}

	private void clean() {
		this.parseTree = IParseTree.EMPTY;
	}

	public void connect(IDocument newInput) {
		this.document = newInput;
		// Registers the hyperlink position category on every newly connected document.
		this.document.addPositionCategory("_sql_hyperlink"); //$NON-NLS-1$
	}

	@Override
	public void disconnect() {
		this.document = null;
	}

	@Override
	public void dispose() {
		this.listeners.clear();
		this.nativeParser.close();
	}

	/**
	 * Runs deep parsing of the current parse tree.
	 */
	void doDeepParsing() {
		if (isReady()) {
			nativeParser.deepParse(parseTree, getParseStrategy());
		}
	}

	protected ParserSetting getParseStrategy() {
		return EdgePreferences.getInstance().getParseStrategy();
	}

	/**
	 * Looks for syntax errors in the current parse tree if syntax check is active.
	 */
	void doModelSearchAndSyntaxCheck() {
		if (isActiveSyntaxCheck() && isReady()) {

			nativeParser.findSyntaxErrors(parseTree);
		}
	}

	@Override
	public IChunkInfo findStatementAtOffset(int offset) {
		for (IChunkInfo stmt : parseTree.getChunks()) {
			// Returns the first chunk that touches the offset; when chunks are adjacent, the
			// earlier one wins. Null if none matches.
			if (stmt.touched(offset))
				return stmt;
		}
		return null;
	}

	@Override
	public String format(String s) {
		return nativeParser.format(s);
	}
	
	@Override
	public String formatWithErrorHandling(String s, Supplier<Boolean> forceFormatting) {
		return nativeParser.formatWithErrorHandling(s, forceFormatting);
	}

	@Override
	public IFullChunkInfo getFullParseInfo(int offset) {
		IParseInfo lastInfo = null;
		for (IParseInfo info : parseTree.getRegions()) {
			// Uses the extended size of the matching region. If no region contains the offset, the
			// last region is used only when it has no terminator, so an offset past an
			// unterminated final statement still resolves.
			if (info.containsLeft(offset)) {
				return nativeParser.getFullParseInfo(offset, info.getOffset(), info.getExtSize(), this.text, false);
			}
			lastInfo = info;
		}
		if (lastInfo != null && lastInfo.getTerminatorSize() == 0) {
			return nativeParser.getFullParseInfo(offset, lastInfo.getOffset(), lastInfo.getSize(), this.text, true);
		}
		// Returned when there are no regions or the last one is terminated.
		return StringParser.INVALID;
	}

	public IFullChunkInfo getContentAssistInfo(int offset) {
		return nativeParser.getContentAssistInfo(offset, this.text);
	}

	public IFullChunkInfo getFastParseInfo(int offset, String text) {
		return nativeParser.getFastParseInfo(offset, text);
	}

	public Language getLanguage() {
		return nativeParser.getLanguage();
	}

	@Override
	public IParseTree getParseTree() {
		return parseTree;
	}

	@Override
	public Set<IParseInfo> getRegions() {
		return this.parseTree.getRegions();
	}

	@Override
	public ISourceTextProvider getTextProvider() {
		return textProvider;
	}

	@Override
	public boolean isActiveSyntaxCheck() {
		// Syntax check counts as active only when someone is listening and the preference is on.
		if (!listeners.isEmpty() && EdgePreferences.getInstance().isSyntaxCheck()) {
			return true;
		}
		return false;
	}

	public boolean isParserAvailable() {
		if (this.nativeParser != null && this.nativeParser.isReady()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isParsing() {
		return job.isBusy();
	}

	public boolean isReady() {
		// Unlike isParserAvailable, this also requires a parse tree.
		if (parseTree != null && nativeParser != null && nativeParser.isReady()) {
			return true;
		}
		return false;
	}

	/**
	 * Called as soon as search and syntax check are done.
	 */
	void modelSearchAndSyntaxCheckFinished() {
		syntaxCheckFinished();
	}

	@Override
	public IParseTree parse(IExecutable command) {

		if (command == null) {
			return IParseTree.EMPTY;
		}
		return nativeParser.parseCommand(command.getSource());
	}

	/**
	 * Quick parser that will parse text and return information immediately; deep
	 * parsing is then scheduled unless the parse strategy is off.
	 * 
	 * @param text Text to parse
	 * @param visibleOffset Start of visible text
	 * @param visibleSize Size of visible text
	 * @return the new parse tree, or an empty tree if the parser is not available
	 */
	IParseTree parse(String text, final int visibleOffset, final int visibleSize) {

		if (isParserAvailable()) {

			// Units listeners are told right after the quick parse, before any deep parse is
			// queued.
			this.parseTree = this.nativeParser.parse(text, visibleOffset, visibleSize);
			informUnitsParsedListeners();
			if (isReady()) {
				ParserSetting strategy = getParseStrategy();
				// With strategy OFF the quick parse result is final.
				if (strategy != ParserSetting.OFF) {
					job.parse(this.parseTree);
				}
			}
			return parseTree;
		}
		return IParseTree.EMPTY;
	}

	@Override
	public void parseStrategyChanged() {
		// Queues a new deep parse even when the strategy is OFF.
		this.job.parse(this.parseTree);
	}

	@Override
	public void removeParserListener(TextParserListener listener) {
		if (listener != null) {
			this.listeners.remove(listener);
		}
	}

	/*-------------------------------------------------------
	 * Search & Syntax check
	 *-------------------------------------------------------*/

	void syntaxCheckFinished() {
		if (isActiveSyntaxCheck()) {
			for (TextParserListener listener : this.listeners) {
				// Listeners receive unmodifiable views, so none of them can change the tree's
				// lists.
				List<IMessageInfo> errorMessages = parseTree.getErrorMessages();
				listener.syntaxCheckFinished(Collections.unmodifiableList(errorMessages), Collections.unmodifiableSet(this.parseTree.getRegions()));
			}
				return;
		}
	}

	@Override
	public boolean textChanged(int visibleStartOffset, int visibleEndOffset) {

		// Document may not be available yet
		if (this.document == null) {
			this.document = textProvider.getDocument();
		}

		if (this.document != null) {

			String t = this.document.get();
			// The placeholder shown while a script loads is not parsed; the tree is emptied and
			// the stored text kept, so the real text still counts as a change.
			if (isStillLoadingScript(t)) {
				clean();
				return false;
			}
			// Identical text returns false and skips the parse.
			if (this.text.equals(t)) {
				return false;
			}

			this.text = t;

			doParse(t, visibleStartOffset, visibleEndOffset);
			
		} else {
			return false;
		}

		return true;
	}

	private boolean isStillLoadingScript(String textToParse) {
		if ("Loading...".equals(textToParse)) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * Search for regions in given text.
	 * 
	 * @param text Text to parse
	 * @param start Start of visible text
	 * @param end End of visible text
	 */
	private void doParse(String text, int start, int end) {
		// Converts the end offset to a length; for example, start 100 and end 250 give length 150.
		regionJob.find(text, start, end - start);
	}

	@Override
	public void textParsed() {
		// Schedules the search and syntax check first; its done listener reports errors later
		// through syntaxCheckFinished.
		this.searchJob.schedule();
		this.informTextParsedListeners();
	}

	private void informTextParsedListeners() {
		for (TextParserListener listener : this.listeners) {
			listener.textParsed(parseTree);
		}
	}

	private void informUnitsParsedListeners() {
		for (TextParserListener listener : this.listeners) {
			listener.unitsParsed(parseTree);
		}
	}

	@Override
	public void visibleTextChanged(int visibleStartOffset, int visibleEndOffset) {
		final int nOffset = visibleStartOffset;
		final int nSize = visibleEndOffset - visibleStartOffset;
		// A deep parse is queued only when the tree reports that its visible region actually
		// changed.
		if (getParseStrategy() != ParserSetting.OFF && this.parseTree.setVisibleRegion(nOffset, nSize)) {
			this.job.parse(this.parseTree);
		}
	}

	@Override
	public String getUiLabel() {
		return SQL_PARSER;
	}

}
