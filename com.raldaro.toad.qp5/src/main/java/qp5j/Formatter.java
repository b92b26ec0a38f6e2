package qp5j;

/**An instance of a Formatter is an engine that formats SQL-code according to formatting rules.*/
public class Formatter
{
	/**Newline style: use LF (\n) as line termination*/
	public static final long QP5_NEWLINE_LF  = 0L;
	/**Newline style: use CR LF (\r\n) as line termination*/
	public static final long QP5_NEWLINE_CRLF= 1L;
	/**Newline style: use CR (\r) as line termination*/
	public static final long QP5_NEWLINE_CR  = 2L;

	private final static String LF               = "\n";
	private final static String CR               = "\r";
	
	private long m_handle = 0L;
	private static QP5J m_loader;
	/**
	 * Created eagerly when the class loads, so every Formatter construction loads the QP5J
	 * singleton and allocates one native handle.
	 */
	private static Formatter defaultFormatter = new Formatter(); //static formatter

	/**Returns the default formatter instance.*/
	public static Formatter getDefault()
	{
		// delete() nulls the shared default, so the next call here allocates a fresh formatter
		// instead of returning a deleted one.
		if(defaultFormatter == null) {defaultFormatter = new Formatter();}
		return defaultFormatter;
	}

	Formatter()
	{
		m_loader = QP5J.getInstance();
		// A zero handle means allocation failed; isValid() reports that case.
		m_handle = m_loader.QP5Proc(QP5Lib.QP5_GET_BUILTIN_FORMATTER, 0L, 0L, 0L);
	}

	/**Deletes a formatter instance immediately.*/
	public void delete()
	{
		// Guarding on zero makes a second delete a no-op instead of freeing the same native handle
		// twice.
		if (m_handle != 0L)
		{
			m_loader.QP5Proc(QP5Lib.QP5_FMT_DELETE, m_handle, 0L, 0L);
			m_handle = 0L;
			// This clears the shared default even when the deleted instance is not the default
			// one, so the next getDefault() builds a new formatter.
			defaultFormatter = null;
		}
	}

	public long getHandle()
	{
		return m_handle;
	}

	/**
	 * 
	 * @return true if the formatter handle of this formatter instance is valid.
	 */
	public boolean isValid()
	{
		if (m_handle != 0L)
			return true;
		else
			return false;
	}

	public boolean loadXmlOptions(String xmldata)
	{
		// Mode 0 loads the options; mode 1 in addOrReplaceXmlOptions merges them into the current
		// set. A zero result means failure.
		return (m_loader.QP5ProcString(QP5Lib.QP5_FMT_LOAD_XML_OPTIONS, m_handle, xmldata, 0/*mode*/) != 0L);
	}

	public boolean addOrReplaceXmlOptions(String xmldata)
	{
		return (m_loader.QP5ProcString(QP5Lib.QP5_FMT_LOAD_XML_OPTIONS, m_handle, xmldata, 1/*mode*/) != 0L);
	}

	public boolean loadOptionsFromInifile(String filename)
	{
		return (m_loader.QP5ProcString(QP5Lib.QP5_FMT_LOAD_OPTIONS_FROM_INIFILE, m_handle, filename, 0/*mode*/) != 0L);
	}

	public boolean addOrReplaceOptionsFromInifile(String filename)
	{
		return (m_loader.QP5ProcString(QP5Lib.QP5_FMT_LOAD_OPTIONS_FROM_INIFILE, m_handle, filename, 1/*mode*/) != 0L);
	}

	public MessageList getMessageList()
	{
		// The count is read once here, so the list's count does not follow messages added
		// afterwards.
		return new MessageList(getMessageCount(), m_handle, 5450);
	}

	public long getMessageCount()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_FMT_GET_MESSAGE_COUNT, m_handle, 0L, 0L);
	}

	/**Check if Formatter encountered any errors.*/
	public boolean hasErrorMessages()
	{
		if(m_loader.QP5Proc(QP5Lib.QP5_FMT_HAS_ERROR_MESSAGES, m_handle, 0, 0) != 0)
			return true;
		else
			return false;
	}

	/**Reset the newline style to a certain setting.
	 * m_handle is the handle to a prepared Formatter.
	 * 
	 * This style is used as the newline character when the Formatter decides to
	 * insert a newline in the document.
	 * 
	 * The settings are:
	 * Formatter.QP5_NEWLINE_LF (0): use \n (LF only)
	 * Formatter.QP5_NEWLINE_CRLF (1): use \r\n (CR plus LF)
	 * Formatter.QP5_NEWLINE_CR (2): use \r (CR only)
	 * @param style
	 */
	public void setNewlineStyle(long style)
	{
		m_loader.QP5Proc(QP5Lib.QP5_FMT_SET_NEWLINE_STYLE, m_handle, style, 0L);
	}

	/**Set the newline style to the value that is typical for the platform the JVM runs on.
	 */
	public void setNewLineStyleByPlatform()
	{
		String newline = System.getProperty("line.separator");
		long newLineStyle;
		// Only an exact "\n" or "\r" separator maps to LF or CR; any other value, including null,
		// falls back to CRLF.
		if      (LF.equals(newline)) {newLineStyle = QP5_NEWLINE_LF;}
		else if (CR.equals(newline)) {newLineStyle = QP5_NEWLINE_CR;}
		else                         {newLineStyle = QP5_NEWLINE_CRLF;}
		setNewlineStyle(newLineStyle);
	}
}
