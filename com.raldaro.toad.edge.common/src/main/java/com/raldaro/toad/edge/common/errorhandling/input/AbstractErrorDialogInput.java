/*
 * Holds the window title, default title and default message shared by summary and detail dialog
 * inputs; every field stays null until its setter is called.
 */
package com.raldaro.toad.edge.common.errorhandling.input;

public class AbstractErrorDialogInput
{
    private String windowTitle;
    private String defaultTitle;
    private String defaultMessage;
    
    public String getWindowTitle()
    {
        return windowTitle;
    }
    
    /**
     * The parameter is named title but it fills windowTitle, not defaultTitle.
     */
    public void setWindowTitle(final String title)
    {
        windowTitle = title;
    }
    
    public String getDefaultTitle()
    {
        return defaultTitle;
    }
    
    public void setDefaultTitle(final String defaultTitle)
    {
        this.defaultTitle = defaultTitle;
    }
    
    public String getDefaultMessage()
    {
        return defaultMessage;
    }
    
    public void setDefaultMessage(final String defaultMessage)
    {
        this.defaultMessage = defaultMessage;
    }
}
