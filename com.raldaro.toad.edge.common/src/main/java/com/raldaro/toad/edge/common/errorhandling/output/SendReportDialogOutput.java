/*
 * Holds the choices of a send-report dialog: whether to include environment and last-error
 * information, a description, and a return code.
 */
package com.raldaro.toad.edge.common.errorhandling.output;

public class SendReportDialogOutput
{
    /**
     * Both flags default to false; the factories shown set them to true before passing the object
     * on.
     */
    private boolean sendEnvInfo;
    private boolean sendLastErrorInfo;
    private String description;
    /**
     * Stays 0 until setReturnCode is called.
     */
    private int returnCode;
    
    public boolean isSendEnvInfo()
    {
        return sendEnvInfo;
    }
    
    public void setSendEnvInfo(final boolean sendEnvInfo)
    {
        this.sendEnvInfo = sendEnvInfo;
    }
    
    public boolean isSendLastErrorInfo()
    {
        return sendLastErrorInfo;
    }
    
    public void setSendLastErrorInfo(final boolean sendLastExceptionInfo)
    {
        this.sendLastErrorInfo = sendLastExceptionInfo;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(final String description)
    {
        this.description = description;
    }
    
    public int getReturnCode()
    {
        return returnCode;
    }
    
    public void setReturnCode(final int returnCode)
    {
        this.returnCode = returnCode;
    }
}
