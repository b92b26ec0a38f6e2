package qp5j;

/**
 * Represents an SQL chunk (statement) in the QP5J library. <br>
 * All public methods delegate to native QP5 commands.
 *
 */
public class Chunk implements AutoCloseable
{
	/**
	 * Zero means no native chunk is held; close() sets it to zero, so later native calls receive a
	 * zero handle.
	 */
	private long m_handle = 0;
	private final QP5J m_loader;
	private ChunkList m_parentChunkList = null;

	/**
	 * Chunks are built by ChunkList.getChunk from a nonzero native handle; the parent list is kept
	 * so callers can reach its settings.
	 */
	protected Chunk(long handle, ChunkList parentChunkList)
	{
		m_parentChunkList = parentChunkList;
		m_handle = handle;
		m_loader = QP5J.getInstance();
	}

	public long getHandle()
	{
		return m_handle;
	}

	/**
	 * This method frees the natively allocated memory for this Chunk.
	 */
	@Override
	public void close()
	{
		// The guard makes close() idempotent, so try-with-resources plus an explicit close never
		// frees the native chunk twice.
		if (m_handle != 0)
		{
			m_loader.QP5Proc(QP5Lib.QP5_CHK_DELETE, m_handle, 0, 0);
			m_handle = 0;
		}
	}

	/**
	 * Check whether this Chunk holds a native handle
	 * 
	 * @return Returns TRUE if this Chunk holds a native handle
	 */
	public boolean isValid()
	{
		if (m_handle != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns ChunkList whose parsing produced this Chunk
	 * 
	 * @return ChunkList object that produced this Chunk
	 */
	public ChunkList getParentChunkList()
	{
		return m_parentChunkList;
	}

	/**
	 * Starts parsing of this Chunk
	 * 
	 * @return TRUE if the parsing has been initiated successfully, FALSE if parsing failed to start
	 */
	public boolean parse()
	{
		if (m_loader.QP5Proc(QP5Lib.QP5_CHK_PARSE, m_handle, 0, 0) != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * <b>WARNING:</b> depracated in favor of <code>getNoBackslashEscapes</code>
	 * 
	 * Check the status of "standard_conforming_strings" flag for this chunk
	 * 
	 * @return TRUE if "standard_conforming_strings" is on, FALSE if off
	 */
	@Deprecated
	public boolean getPgsqlConformingStrings()
	{
		// Uses the same native commands as getNoBackslashEscapes, so both read one flag.
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_NO_BACKSLASH_ESCAPES, m_handle, 0, 0) != 0;
	}

	/**
	 * <b>WARNING:</b> depracated in favor of <code>setNoBackslashEscapes</code>
	 * 
	 * Set the status of "standard_conforming_strings" flag for this chunk
	 * 
	 * @param on_off<br>
	 *            Set to TRUE as "standard_conforming_strings" is on, FALSE if off
	 */
	@Deprecated
	public void setPgsqlConformingStrings(boolean on_off)
	{
		// Same command as setNoBackslashEscapes; either setter changes the flag the other getter
		// reads.
		m_loader.QP5Proc(QP5Lib.QP5_CHK_SET_NO_BACKSLASH_ESCAPES, m_handle, on_off ? 1 : 0, 0);
	}

	/**
	 * Set the status of PostgreSQL [no backslash escapes...] (PGSQL_NO_BACKSLASH_ESCAPES) flag for this chunk
	 * <p>
	 * 
	 * @param on_off<br>
	 *            Set to TRUE if [no backslash escapes...] flag is set, FALSE if [no backslash escapes...] is NOT set
	 */
	public void setNoBackslashEscapes(boolean on_off)
	{
		m_loader.QP5Proc(QP5Lib.QP5_CHK_SET_NO_BACKSLASH_ESCAPES, m_handle, on_off ? 1 : 0, 0);
	}

	/**
	 * Check the status of PostgreSQL [no backslash escapes...] (PGSQL_NO_BACKSLASH_ESCAPES) flag for this chunk
	 * <p>
	 * 
	 * @return TRUE if [no backslash escapes...] is set, FALSE if [no backslash escapes...] is NOT set
	 */
	public boolean getNoBackslashEscapes()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_NO_BACKSLASH_ESCAPES, m_handle, 0, 0) != 0;
	}

	/**
	 * Returns the version of "parsing object tree" representation currently used by this Chunk
	 * 
	 * @return Version of "parsing object tree" representation
	 */
	public long getParseInfoVersion()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_PARSE_INFO_VERSION, m_handle, 0, 0);
	}

	/**
	 * Set the version of "parsing object tree" representation to be used by this Chunk
	 * 
	 * @param uVersion
	 *            Version of the "parsing object tree"
	 * @return TRUE if this method succeeded, FALSE otherwise
	 */
	public boolean setParseInfoVersion(long uVersion)
	{
		if (m_loader.QP5Proc(QP5Lib.QP5_CHK_SET_PARSE_INFO_VERSION, m_handle, uVersion, 0) != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Get "parsing object tree" representation for this Chunk
	 * 
	 * @param uVersion
	 *            Version of the "parsing object tree"
	 * @return String with XML representation of the "parsing object tree"
	 */
	public String getParseInfo(long uVersion)
	{
		// Passes the requested version directly, independent of the version set with
		// setParseInfoVersion.
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_PARSE_INFO_XML, m_handle, uVersion, 0);
	}

	/**
	 * Get formatted chunk text
	 * 
	 * @return String with formatted chunk text
	 */
	public String getFormattedText()
	{
		// Zero selects no formatting flags.
		return getFormattedText(0);
	}

	/**
	 * Get formatted chunk text
	 * 
	 * @param formattingFlags<br>
	 *            formatter flags and parameters<br>
	 * @return String with formatted chunk text
	 */
	public String getFormattedText(long formattingFlags)
	{
		// Formatting flags go in the last argument, not the third one used by most other calls.
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_FORMAT, m_handle, 0, formattingFlags);
	}

	/**
	 * Get the XML representation of this Chunk
	 * 
	 * @return XML representation of this Chunk
	 */
	public String getChunkXml()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_CHUNK_XML, m_handle, 0, 0);
	}

	/**
	 * Compare the supplied SQL with the SQL contained within this chunk
	 * 
	 * @param sql
	 *            SQL text to be compared with the SQL from the chunk
	 * @param options
	 *            - comparison options
	 * @return TRUE if the native comparison reports a match
	 */
	public boolean comparesWithSql(String sql, long options)
	{
		// The SQL string is passed with the options; any nonzero native result counts as a match.
		if (m_loader.QP5ProcString(QP5Lib.QP5_CHK_COMPARE_TEXT_WITH_STRING, m_handle, sql, options) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Compare the SQL contained within another chunk and that contained within this chunk
	 * 
	 * @param chunk
	 *            other chunk with SQL to be compared with the SQL in this chunk
	 * @param options
	 *            - comparison options
	 * @return TRUE if the native comparison reports a match
	 */
	public boolean comparesWithSql(Chunk chunk, long options)
	{
		// Passes the other chunk's raw handle; a closed chunk passes zero.
		if (m_loader.QP5Proc(QP5Lib.QP5_CHK_COMPARE_TEXT_WITH_CHUNK, m_handle, chunk.getHandle(), options) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the text of this Chunk
	 * 
	 * @return The text of this Chunk
	 */
	public String getText()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_TEXT, m_handle, 0, 0);
	}

	/**
	 * Returns the terminator of this Chunk
	 * 
	 * @return The terminator of this Chunk
	 */
	public String getTerminator()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_TERMINATOR, m_handle, 0, 0);
	}

	/**
	 * Returns the type of this Chunk
	 * 
	 * @return The type of this Chunk
	 */
	public long getChunkType()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_CHUNKTYPE, m_handle, 0, 0);
	}

	/**
	 * Returns the sub-type of this Chunk
	 * 
	 * @return The sub-type of this Chunk
	 */
	public long getChunkSubtype()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_CHUNKSUBTYPE, m_handle, 0, 0);
	}

	/**
	 * Returns database object name referenced in the chunk
	 * 
	 * @return Database object name referenced in the chunk
	 */
	public String getName()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_NAME, m_handle, 0, 0);
	}

	/**
	 * Returns the language of this Chunk
	 * 
	 * @return The language of this Chunk
	 */
	public long getLanguage()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_LANGUAGE, m_handle, 0, 0);
	}

	/**
	 * Returns the line number of this Chunk
	 * 
	 * @return The line number of this Chunk
	 */
	public long getLine()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_LINE, m_handle, 0, 0);
	}

	/**
	 * Returns the column number of this Chunk
	 * 
	 * @return The column number of this Chunk
	 */
	public long getColumn()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_COLUMN, m_handle, 0, 0);
	}

	/**
	 * Returns the offset of this Chunk
	 * 
	 * @return The offset of this Chunk within the input buffer
	 */
	public long getOffset()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_OFFSET, m_handle, 0, 0);
	}

	/**
	 * Returns the size of this Chunk
	 * 
	 * @return The size of this Chunk
	 */
	public long getSize()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_SIZE, m_handle, 0, 0);
	}

	/**
	 * Get the list of messages recorded for this chunk
	 * 
	 * @return MessageList instance
	 */
	public MessageList getMessageList()
	{
		// The count is read now, so messages recorded by a later parse are not reflected in this
		// list.
		return new MessageList(getMessageCount(), m_handle, 5308);
	};

	/**
	 * Get number of messages taking place during chunk parsing and reported to users
	 * 
	 * @return Messages count
	 */
	public long getMessageCount()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_MESSAGE_COUNT, m_handle, 0, 0);
	}

	/**
	 * Check whether this chunk contains any error messages recorded during parsing
	 * 
	 * @return TRUE if this chunk contains any error messages, FALSE - otherwise
	 */
	public boolean hasErrorMessages()
	{
		if (m_loader.QP5Proc(QP5Lib.QP5_CHK_HAS_ERROR_MESSAGES, m_handle, 0, 0) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Check whether this chunk may be parsed using current parser settings
	 * 
	 * @return TRUE if this chunk is of kind that can be parsed
	 */
	public boolean canBeParsed()
	{
		if (m_loader.QP5Proc(QP5Lib.QP5_CHK_CAN_BE_PARSED, m_handle, 0, 0) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Retrieves iterator for collection of chunk's snippets
	 * 
	 * @return SnippetList instance
	 */
	public SnippetList getSnippetList(String text, long options)
	{
		return new SnippetList(this, text, options);
	}

	public SnippetList getSnippetList(String text)
	{
		return new SnippetList(this, text, 0);
	}

	/**
	 * Get iterator for collection of chunk's pieces
	 * 
	 * @return PieceList instance
	 */
	public PieceList getPieceList()
	{
		return new PieceList(this);
	}

	public PiItem selectSingleItem(String xPath)
	{
		// A zero handle means no node matched the path, and the method returns null rather than an
		// empty item.
		long pii_handle = m_loader.QP5ProcString(QP5Lib.QP5_CHK_GET_SINGLE_PI_ITEM,
				m_handle, xPath, 0);

		if (pii_handle == 0)
			return null;

		return new PiItem(pii_handle);
	}

	public String getSinglePiItemStringValue(String xPath)
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_CHK_GET_SINGLE_PI_ITEM_STRING_VALUE,
				m_handle, xPath, 0);
	}

	public XPathIter createXPathIterator(String xPath)
	{
		return new XPathIter(xPath, this);
	}

	public XPathIter createXPathIterator(XPathObj xpo)
	{
		return new XPathIter(xpo, this);
	}

	public long getPieceCount()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_PIECE_COUNT, m_handle, 0, 0);
	}

	/**
	 * Maps an offset in the input text to the matching offset in the formatted text;
	 * getOffsetFormatted2Input does the reverse.
	 */
	public long getOffsetInput2Formatted(int input_offset)
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_OFFSET_INPUT2FORMATTED,
				m_handle, input_offset, 0);

	}

	public long getOffsetFormatted2Input(int formatted_offset)
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_OFFSET_FORMATTED2INPUT,
				m_handle, formatted_offset, 0);

	}

	public long getTerminatorLine()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_TERMINATOR_LINE, m_handle, 0, 0);
	}

	public long getTerminatorColumn()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_TERMINATOR_COLUMN, m_handle, 0, 0);
	}

	public long getTerminatorOffset()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_TERMINATOR_OFFSET, m_handle, 0, 0);
	}

	public long getTerminatorSize()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_TERMINATOR_SIZE, m_handle, 0, 0);
	}

    /**
     * Use this method to set SQL parsing language or Database Management System for this Chunk
     * 
     * @param sVersion language or DBMS name to be set
     * 
     * @return Boolean operation status
     * 
     */
    public boolean setSqlTargetVersion(String sVersion)
    {
        // Any nonzero native result is reported as success.
        if (m_loader.QP5ProcString(QP5Lib.QP5_CHK_SET_TARGET_SQL_VERSION, m_handle, sVersion, 0) != 0)
            return true;
        else
            return false;
    }
}
