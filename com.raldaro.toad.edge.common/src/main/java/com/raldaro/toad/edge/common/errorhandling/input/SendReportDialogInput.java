/*
 * Carries the content of a send-report dialog: the heading for the error section and the error
 * text itself, both null until set.
 */
package com.raldaro.toad.edge.common.errorhandling.input;

public class SendReportDialogInput
{
    private String sendErrorInfoTitle;
    private String lastErrorInfo;
    
    public String getLastErrorInfo()
    {
        return lastErrorInfo;
    }
    
    public String getSendErrorInfoTitle()
    {
        return sendErrorInfoTitle;
    }
    
    public void setSendErrorInfoTitle(final String sendErrorInfoTitle)
    {
        this.sendErrorInfoTitle = sendErrorInfoTitle;
    }
    
    public void setLastErrorInfo(final String lastErrorInfo)
    {
        this.lastErrorInfo = lastErrorInfo;
    }
}
