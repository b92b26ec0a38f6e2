package qp5j;

public class OptGui implements AutoCloseable {

    private final QP5J m_loader;
    private long m_handle = 0L;   // external optgui handle (opaque)
    
    /**If this flag is set, QP5 will not show the example window*/
    public static final int SuppressExampleWindow = 0x10000;
    
    /**
     * Like SuppressExampleWindow, this flag is added to the language value by the three-argument
     * constructor.
     */
    public static final int AddProfilerDependencyOptions = 0x80000;


    /**
     * Create an OptGui dialog instance
     * @param language
     * @param parentWindowHandle 	native handle of the parent window
     */
    public OptGui(long language, long parentWindowHandle)
    {
        m_loader = QP5J.getInstance();
        // The parent window handle goes in the first parameter slot and the language in the
        // second.
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_CREATE_OPTIONS_GUI, 0L, parentWindowHandle, language);
    }
    
    public OptGui(long language, long parentWindowHandle, long extensions)
    {
        m_loader = QP5J.getInstance();
        // Extensions are combined by addition, so each flag must be a distinct bit not already
        // present in the language value, or the sum carries into other bits.
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_CREATE_OPTIONS_GUI, 0L, parentWindowHandle, language + extensions);
    }

    /**
     * Deletes the instance
     */
    @Override
    public void close()
    {
        // Closing twice is harmless; later calls on this object pass a zero handle to the native
        // side.
        if (m_handle == 0L) return;
        m_loader.QP5Proc(QP5Lib.QP5_GUI_DELETE, m_handle, 0L, 0L);
        m_handle = 0L;  //this way this object can not be used anymore
    }

    public String getData()
    {
    	return m_loader.StringQP5Proc(QP5Lib.QP5_GUI_GET_DATA, m_handle, 0L, 0L);
    }

    public void setData(String data)
    {
    	// The return value of the native call is discarded, so a failed set is not reported.
    	m_loader.QP5ProcString(QP5Lib.QP5_GUI_SET_DATA, m_handle, data, 0L);
    }

    /**The optgui should be resized due to changed screen conditions (new window size).*/
    public void resize()
    {
    	m_loader.QP5Proc(QP5Lib.QP5_GUI_RESIZE_TO_PARENT, m_handle, 0L, 0L);
    }

    /**Has the data in the optgui changed?*/
    public boolean isModified()
    {
    	if(m_loader.QP5Proc(QP5Lib.QP5_GUI_IS_MODIFIED, m_handle, 0L, 0L) != 0L) {return true;}
    	else return false;
    }

    public void resetModified()
    {
    	m_loader.QP5Proc(QP5Lib.QP5_GUI_RESET_MODIFIED, m_handle, 0L, 0L);
    }

    /**Resets the optgui's page content to its defaults.*/
    public void setPageDefaults()
    {
    	m_loader.QP5Proc(QP5Lib.QP5_GUI_SET_PAGE_DEFAULTS, m_handle, 0L, 0L);
    }

    public String getExampleSettings()
    {
    	return m_loader.StringQP5Proc(QP5Lib.QP5_GUI_GET_EXAMPLE_SETTINGS, m_handle, 0L, 0L);
    }

    /**Sets the example window's settings.
     * @param data
     */
    public void setExampleSettings(String data)
    {
    	m_loader.QP5ProcString(QP5Lib.QP5_GUI_SET_EXAMPLE_SETTINGS, m_handle, data, 0L);
    }

    public String getControlSettings()
    {
    	return m_loader.StringQP5Proc(QP5Lib.QP5_GUI_GET_CONTROL_SETTINGS, m_handle, 0L, 0L);
    }

    public void setControlSettings(String data)
    {
    	m_loader.QP5ProcString(QP5Lib.QP5_GUI_SET_CONTROL_SETTINGS, m_handle, data, 0L);
    }

    
    public String getVersion()
    {
    	// Passes no handle, so the version can be read even after close().
    	return m_loader.StringQP5Proc(QP5Lib.QP5_GET_OPTIONS_GUI_VERSION, 0L, 0L, 0L);
    }

    public boolean loadOptionsFromInifile(String iniPath)
    {
        return (m_loader.QP5ProcString(QP5Lib.QP5_GUI_LOAD_OPTIONS_FROM_INIFILE, m_handle, iniPath, 0) != 0L);
    }

    public boolean storeQP5OptionsIntoInifile(String iniPath)
    {
        // Codes 5085 and 5084 write the QP5 option set and the other options respectively to the
        // ini file.
        return (m_loader.QP5ProcString(QP5Lib.QP5_GUI_STORE_QP5_OPTIONS_INTO_INIFILE, m_handle, iniPath, 0) != 0L);
    }

    public boolean storeNonQP5OptionsIntoInifile(String iniPath)
    {
        return (m_loader.QP5ProcString(QP5Lib.QP5_GUI_STORE_NON_QP5_OPTIONS_INTO_INIFILE, m_handle, iniPath, 0) != 0L);
    }

}
