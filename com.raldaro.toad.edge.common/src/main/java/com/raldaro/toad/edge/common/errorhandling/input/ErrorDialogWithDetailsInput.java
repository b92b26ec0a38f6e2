/*
 * Adds to the shared titles one detail text, such as a stack trace or crash log, which may be
 * null.
 */
package com.raldaro.toad.edge.common.errorhandling.input;

public class ErrorDialogWithDetailsInput extends AbstractErrorDialogInput
{
    private String detailMessage;
    
    public String getDetailMessage()
    {
        return detailMessage;
    }
    
    public void setDetailMessage(final String detailMessage)
    {
        this.detailMessage = detailMessage;
    }
    
}
