package qp5j;

/** Shell base class */
public class Shell implements AutoCloseable
{
    /**
     * Zero means no native shell exists, either because creation failed or because close() has
     * already released it.
     */
    private long m_handle = 0;
    /**
     * Static and reassigned by every constructor, so the static methods below only work after at
     * least one Shell has been constructed.
     */
    private static QP5J m_loader;
    private QP5J.SourceEncoding se = QP5J.SourceEncoding.UTF8;

/** Needs to be wrapped in try-with-resources statement */
    public Shell(int language)
	{
	    m_loader = QP5J.getInstance();
            // The encoding is stored on the shared loader, so it takes effect for every Shell, not
            // just this one.
            m_loader.se = this.se;
	    m_handle = m_loader.QP5Proc(QP5Lib.QP5_CREATE_SHELL, 0L, language, 0L); // QP5-Shell-MAKE
	}

/** Would be called implicitely when wrapped in a try-with-resources statement
 */
    @Override
    public void close()
    {
	// Guarding on zero makes close() idempotent, so a second close or closing a failed shell sends
	// nothing to the native side.
	if (m_handle == 0)
	    return;
	m_loader.QP5Proc(QP5Lib.QP5_SHL_DELETE, m_handle, 0L, 0L); // QP5-Shell-FREE
	// Clearing the handle after the free keeps a later close() from freeing the same native object
	// twice.
	m_handle = 0L;
    }

/**Returns shell handle */
    protected long getHandle() { return m_handle; }

/** Return true if shell has been created successfully */
    public boolean isValid()
    {
	if ( m_handle != 0 )
	    return true;
	return false;
    }

/** Set the name of the encoding to be used for returned strings.
 * @param qse The encoding to be used
 * @return true indicates success
     */
    public boolean setEncoding(QP5J.SourceEncoding qse)
    {
	// An invalid shell refuses the change and leaves the encoding of both this shell and the
	// loader untouched.
	if (m_handle == 0L)
            return false;
        
        this.se = qse;
        // Writes to the shared loader field, so the last shell to call this decides the encoding
        // for strings returned by all shells.
        m_loader.se = qse;
        return true;
    }
    
    /** Get the name of the encoding currently used for returned strings.
     * @return The encoding to be used
     */
    public QP5J.SourceEncoding getEncoding() { return this.se; }

/** Return manifest constant identifying the present language.
 * The present language is the language that was set when the Shell
 * class was created.
 * @return language in internal numeric encoding
 */
    public long getLanguage() { return m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_LANGUAGE, m_handle, 0L, 0L); }


/** Set language of messages
 * @param lang The message language */
    public void setMessageLanguage(String lang)
    {
	// Passes 0 as the handle, so the message language is set globally rather than for this shell.
	m_loader.QP5ProcString(QP5Lib.QP5_SET_MESSAGE_LANGUAGE, 0L, lang, 0L);
    }

/** Return the highest PI version that can be requested
 */
    public long getHighestShellParseInfoVersion() { return m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_PARSE_INFO_HIGHEST_VERSION, m_handle, 0L, 0L); }

/** Placeholder
 * A parameter can be added but it does nothing
 */
    public Formatter getBuiltinFormatter(String filename)
    {
        // The filename is ignored, and each call returns a new Formatter.
        return new Formatter();
    }

/** Get current chunk terminator
 * @return The chunk terminator string
 */
    public String getChunkTerminator()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_CHUNK_TERMINATOR, m_handle, 0L, 0L);
    }

/** Set the chunk terminator
 * @param terminator The chunk terminator string
 */
    public void setChunkTerminator(String terminator)
    {
	// Later chunking from this shell uses this terminator, so set it before calling initChunker.
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_CHUNK_TERMINATOR, m_handle, terminator, 0L);
    }

/**Return whether commented terminators are handled as terminators
 * @return This is only meaningful for custom chunk terminators. (See setChunkTerminator())
 *         If it returns true then commented out terminators are handled as terminators.
 */
    public boolean isCommentedTerminatorEnabled()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_COMMENTED_TERMINATOR_ENABLED, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/**Set whether commented terminators are handled as terminators
 * @param on_off This is only meaningful for custom chunk terminators. (See setChunkTerminator())
 *         If it is set true then commented out terminators are handled as terminators.
 */
    public void setCommentedTerminatorEnabled(boolean on_off)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_COMMENTED_TERMINATOR_ENABLED, m_handle, on_off?1L:0L, 0L);
    }

/**Keep whitespace in chunk text before the first and after last line
 * @return false=trim whitespace, true=keep the whitespace
 */
    public boolean getKeepAllWhitespaceInChunkText()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_KEEP_ALL_WHITESPACE_IN_CHUNK_TEXT, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/**Keep whitespace in chunk text before the first and after last line
 * @param val false=trim whitespace, true=keep the whitespace
 */
    public void setKeepAllWhitespaceInChunkText(boolean val)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_KEEP_ALL_WHITESPACE_IN_CHUNK_TEXT, m_handle, val?1L:0L, 0L);
    }

/**Indent XML
 * @param on_off true turns indent on
 */
    public static void indentXml(boolean on_off)
    {
	// Global setting: it passes no shell handle and relies on the static loader from an earlier
	// constructor.
	m_loader.QP5Proc(QP5Lib.QP5_INDENT_XML, 0L, on_off?1L:0L, 0L);
    }

/** Return whether the decimal point is a comma
 * @return This is set by setDecimalPointIsComma()
 */
    public boolean getDecimalPointIsComma()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_DECIMAL_POINT_IS_COMMA, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/** Treat decimal point as comma
 * @param val true decimal point is comma
 */
    public void setDecimalPointIsComma(boolean val)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_DECIMAL_POINT_IS_COMMA, m_handle, val?1L:0L, 0L);
    }

/**Return whether batch chunks are typed as batch
 * @return This is set by setBatchChunkTypeIsBatch()
 */
    public boolean getBatchChunkTypeIsBatch()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_BATCH_CHUNK_TYPE_IS_BATCH, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/**Set whether batch chunks are typed as batch
 * @param val true typed as batch
 */
    public void setBatchChunkTypeIsBatch(boolean val)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_BATCH_CHUNK_TYPE_IS_BATCH, m_handle, val?1L:0L, 0L);
    }

/**Return whether batch chunks are typed by their top level item
 * @return This is set by setBatchChunkTypeIsTopItem()
 */
    public boolean getBatchChunkTypeIsTopItem()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_BATCH_CHUNK_TYPE_IS_TOP_ITEM, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/**Set whether batch chunks are typed by their top level item
 * @param val true means typed by top level item
 */
    public void setBatchChunkTypeIsTopItem(boolean val)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_BATCH_CHUNK_TYPE_IS_TOP_ITEM, m_handle, val?1L:0L, 0L);
    }

/**Return the delimiter used to enclose strings
 */
    public String getStringDelimiter()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_STRING_DELIMITER, m_handle, 0L, 0L);
    }

/**Set the delimiter used to enclose strings
 * @param s The delimiter
 */
    public void setStringDelimiter(String s)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_STRING_DELIMITER, m_handle, s, 0L);
    }

/** Return the prefix used to identify parameters
 * @return The prefix is set by setParameterPrefix()
 */
    public String getParameterPrefix()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_PARAMETER_MARKER_PREFIX, m_handle, 0L, 0L);
    }

/** Set the characters indicating text is a parameter 
 * @param s The prefix
 */
    public void setParameterPrefix(String s)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_PARAMETER_MARKER_PREFIX, m_handle, s, 0L);
    }

/** Return the suffix used to identify custom parameters
 */
    public String getParameterSuffix()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_PARAMETER_MARKER_SUFFIX, m_handle, 0L, 0L);
    }

/** Set the suffix used to identify custom parameters
 * @param s The suffix
 */
    public void setParameterSuffix(String s)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_PARAMETER_MARKER_SUFFIX, m_handle, s, 0L);
    }

/** Return the escape character for parameter matching  
 */
    public String getParameterEscape()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_PARAMETER_MARKER_ESCAPE, m_handle, 0L, 0L);
    }

/** Set the escape character for parameter matching
 * @param s The escape
 */
    public void setParameterEscape(String s)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_PARAMETER_MARKER_ESCAPE, m_handle, s, 0L);
    }

/** Return the regular expression set on the User Batch
 * @return The regexp set by setUserBatchRegexp()
 */
    public String getUserBatchRegexp() { return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_USER_BATCH_REGEXP, m_handle, 0L, 0L); }

/** Set the regular expression a user batch must match
 * @param s The regexp
 */
    public void setUserBatchRegexp(String s)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_USER_BATCH_REGEXP, m_handle, s, 0L);
    }

/** Initialize chunker object from string
 * @param text The SQL text
 * @return null if the chunker could not be created
 */
    public ChunkList initChunker(String text)
    {
	// A zero handle means the native chunker could not be created, and callers get null instead of
	// an empty list.
	long handle = m_loader.QP5ProcString(QP5Lib.QP5_SHL_INIT_CHUNKER, m_handle, text, 0L); // QP5-Shell-INIT-FROM-STRING
	if (handle == 0)
	    return null;
	return new ChunkList(handle);
    }

/** Initialize chunker object from string
 * @param text The SQL text
 * @param parseInfoVersion Indicates the highest Shell PI version supported by the client.
 * @return null if the chunker could not be created
 */
    public ChunkList initChunker(String text, long parseInfoVersion)
    {
	long handle = m_loader.QP5ProcString(QP5Lib.QP5_SHL_INIT_CHUNKER, m_handle, text, 0L); // QP5-Shell-INIT-FROM-STRING
	if (handle == 0)
	    return null;
        // The requested version is set on the new chunk list handle before wrapping it, so the
        // list reports at most this version.
        m_loader.QP5Proc(QP5Lib.QP5_CLS_SET_PARSE_INFO_VERSION, handle, parseInfoVersion, 0L); // QP5-ChunkList-SET-REQ-CHUNK-PI-VER
	return new ChunkList(handle);
    }

/** Initialize chunker object from string
 * @param text The SQL text
 * @param parseInfoVersion Indicates the highest Shell PI version supported by the client.
 * @param flags Chunk list flags
 * @return null if the chunker could not be created
 */
    public ChunkList initChunker(String text, long parseInfoVersion, long flags)
    {
	long handle = m_loader.QP5ProcString(QP5Lib.QP5_SHL_INIT_CHUNKER, m_handle, text, 0L); // QP5-Shell-INIT-FROM-STRING
	if (handle == 0)
	    return null;
        m_loader.QP5Proc(QP5Lib.QP5_CLS_SET_PARSE_INFO_VERSION, handle, parseInfoVersion, 0L); // QP5-ChunkList-SET-REQ-CHUNK-PI-VER
        // Flags are applied after the version request, on the same native chunk list handle.
        m_loader.QP5Proc(QP5Lib.QP5_CLS_SET_PARSE_INFO_FLAGS, handle, flags, 0L); // QP5-ChunkList-SET-FLAGS
	return new ChunkList(handle);
    }

/** Initializes chunker object from file
 * @param filename Path to text file.
 * @return null if the chunker could not be created
 */
    public ChunkList initChunkerFromFile(String filename)
    {
	long handle = m_loader.QP5ProcString(QP5Lib.QP5_SHL_INIT_CHUNKER_FILE, m_handle, filename, 0L); // QP5-Shell-INIT-FROM-FILE
	if (handle == 0)
	    return null;
	return new ChunkList(handle);
    }
    
/** Free internal QP5 resources
 */
    static public void cleanup()
    {
        // Releases library-wide state, so it should follow close() on every shell and dependent
        // object.
        m_loader.QP5Proc(QP5Lib.QP5_CLEANUP, 0L, 0L, 0L); // QP5-CLEANUP
    }
    
/** Enable/disable runtime check
 * @param logfilePath path to log file
 * @param on_off true enables runtime check
 */
    static public void setRuntimeCheck(String logfilePath, boolean on_off)
    {
	// The on/off flag goes in the last argument here, not the third one.
	m_loader.QP5ProcString(QP5Lib.QP5_RUNTIME_CHECK, 0L, logfilePath, (on_off)?1L:0L); // QP5J-SET-RUNTIME-CHECK
    }

/** Runs the runtime probe
 * @return The probe result
 */
    static public String doRuntimeProbe()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_RUNTIME_PROBE, 0L, 0L, 0L); // QP5J-DO-RUNTIME-PROBE
    }


/**Enable use of language extensions 
 * @param flags Language extension flags
 */
    public void setLanguageExtensions(long flags)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_LANGUAGE_EXTENSIONS, m_handle, flags, 0L); // QP5-Shell-SET-LANG-EXTENSIONS
    }

/** Turn trace on/off
 * @param logfile_path Full path of log
 * @param on_off true turns trace on, false turns it off
 */
    static public void trace(String logfile_path, boolean on_off)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_TRACE, 0L, logfile_path, on_off?1L:0L); // QP5-TRACE
    }
 
/** Add comment to trace, useful as timestamp
 * @param mark The message that gets inserted into the trace
 */
    static public void setTraceMark(String mark)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_TRACE_MARK, 0L, mark, 0L); // QP5-SET-TRACE-MARK
    }
    
/** Returns library version
 */
    static public String getProductVersion()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_PRODUCT_VERSION, 0L, 0L, 0L); // QP5-GET-PRODUCT-VERSION
    }

/** Returns full library version
 */
    static public String getFullProductVersion()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_PRODUCT_FULL_VERSION, 0L, 0L, 0L); // QP5-GET-FULL-PRODUCT-VERSION
    }


/**Get chunk type identifier corresponding to the name  
 * @param s The chunk type name
 */
    static public long getChunkTypeIdByString(String s)
    {
	return m_loader.QP5ProcString(QP5Lib.QP5_GET_CHUNKTYPE_ID_BY_STRING, 0L, s, 0L); // QP5-GET-CHUNK-TYPE-ID-BY-STRING
    }
    
/**Get chunk type name corresponding to the identifier
 * @param id The chunk type identifier
 */
    static public String getChunkTypeStringById(long id)
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_CHUNKTYPE_STRING_BY_ID, 0L, id, 0L); // QP5-GET-CHUNK-TYPE-STRING-BY-ID
    }
    
/**Returns a human readable description of the specified chunk type
 * @param id The chunk type identifier
 */
    static public String getChunkTypeFriendlyStringById(long id)
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_CHUNKTYPE_FRIENDLY_STRING_BY_ID, 0L, id, 0L); // QP5-GET-CHUNK-TYPE-FRIENDLY-STRING-BY-ID
    }
    

    /**
     * Static lookup that needs the loader set by an earlier Shell constructor.
     */
    static public long getLanguageIdByString(String s)
    {
	return m_loader.QP5ProcString(QP5Lib.QP5_GET_LANGUAGE_ID_BY_STRING, 0L, s, 0L); // QP5-GET-LANGUAGE-ID-BY-STRING
    }
    static public String getLanguageStringById(long id)
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_LANGUAGE_STRING_BY_ID, 0L, id, 0L); // QP5-GET-LANGUAGE-STRING-BY-ID
    }
    

/**Build SQL from XML
 * @param xml_snippet The SQL to be constructed as XML
 */
    public String buildSqlFromXml(String xml_snippet)
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_BUILD_SQL_FROM_XML, m_handle, xml_snippet, 0L); // QP5-Shell-BUILD-SQL-FROM-XML
    }

    public String tagSql(String sqlText, long SqlTaggingStyle)
    {
        // The style value is passed through unchanged as the last native argument.
        return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_TAGGED_SQL, m_handle, sqlText, SqlTaggingStyle); // QP5-tagSql
    }

    
/**Creates empty xpath/xquery object
 * The expression is compiled only once compared to compiling it with every query
 */
    public XPathObj createEmptyXPathObject()
    {
        return new XPathObj();
    }
    
// Get parse info flags required for expressions
    static public long getParseInfoFlagsUsedWithXPathExpr(String expr)
    {
	// Static and without a handle: the flags depend only on the expression text.
	return m_loader.QP5ProcString(QP5Lib.QP5_GET_PI_FLAGS_USED_WITH_XPATH_EXPR, 0L, expr, 0L); // QP5-GET-PI-FLAGS-USED-WITH-XPATH-EXPR
    }
    
// Get parse info flags as text
    public String getParseInfoFlagsAsString(long flags)
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_PARSE_INFO_FLAGS_TO_STRING, m_handle, flags, 0L  );
    }

/** Get keyword list
 * @param KeywordListStyle Output style
 * @return The keyword list
 */
    public String getKeywordList(long KeywordListStyle)
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_KEYWORD_LIST, m_handle, KeywordListStyle, 0L); // QP5-Shell-GET-KEYWORD-LIST
    }
    
/** Sets a target version for the SQL output.
 * @param sVersion The target version
 * @return true status indicates success
 */
    public boolean setSqlTargetVersion(String sVersion)
    {
	// Any nonzero native result counts as success.
	if (m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_TARGET_SQL_VERSION, m_handle, sVersion, 0L) != 0 )
	    return true;
	return false;
    }

/** Set the SQLPlus version
 * @param sVersion The SQLPlus version
 */
    public void setSqlplusVersion(String sVersion)
    {
	m_loader.QP5ProcString(QP5Lib.QP5_SHL_SET_SQLPLUS_COMPATIBILITY, m_handle, sVersion, 0L); // QP5-SHELL-SET-SQLPLUS-VERSION
    }

/** Get the selected SQLPlus version  
 * @return The previously set version
 */
    public String getSqlplusVersion()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_SQLPLUS_COMPATIBILITY, m_handle, 0L, 0L); // QP5-Shell-GET-SQLPLUS-VERSION
    }

/** Generate HTML documentation of the parse info specification
 * @param parameters A space separated collection of keywords
 */
    public String getPiSpecsHtmlDoc(String parameters)
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SHL_GET_PARSE_INFO_SPECS_HTML, m_handle, parameters, 0L); // QP5-SHELL-GET-PI-HTML-DOC
    }

/**Should scanner treat backslashes literally or with escape function
 * @return The flag is set with setNoBackslashEscapes()
 */
    public boolean getNoBackslashEscapes()
    {
	if (m_loader.QP5Proc(QP5Lib.QP5_SHL_GET_NO_BACKSLASH_ESCAPES, m_handle, 0L, 0L) != 0L)
	    return true;
	return false;
    }

/**Decide whether scanner should treat backslashes literally or with escape function
 * @param on_off Turning on forces the scanner to interpret backslash in strings literally
 */
    public void setNoBackslashEscapes(boolean on_off)
    {
	m_loader.QP5Proc(QP5Lib.QP5_SHL_SET_NO_BACKSLASH_ESCAPES, m_handle, on_off?1L:0L, 0L);
    }


/** @deprecated Use getNoBackslashEscapes() */
    @Deprecated
    public boolean getPgsqlConformingStrings()
    {
        // Kept as an alias, so both names read the same native flag.
        return getNoBackslashEscapes();        
    }

/** @deprecated Use setNoBackslashEscapes() */
    @Deprecated
    public void setPgsqlConformingStrings(boolean on_off)
    {
        setNoBackslashEscapes(on_off);
    }
    
}
