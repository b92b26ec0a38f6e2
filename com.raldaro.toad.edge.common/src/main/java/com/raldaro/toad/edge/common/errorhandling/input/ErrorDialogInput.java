/*
 * Adds to the shared titles the icon, detail-button switch and custom message that a summary error
 * dialog is built from.
 */
package com.raldaro.toad.edge.common.errorhandling.input;

import org.eclipse.swt.graphics.Image;

public class ErrorDialogInput extends AbstractErrorDialogInput
{
    private Image messageIcon;
    /**
     * Defaults to false, so the detail button stays off unless a factory enables it.
     */
    private boolean enableDetailButton;
    private String customErrorMessage;
    
    /**
     * Reads the same field that setMessageIcon writes, despite the different name.
     */
    public Image getCustomMessageIcon()
    {
        return messageIcon;
    }
    
    public void setMessageIcon(final Image messageIcon)
    {
        this.messageIcon = messageIcon;
    }
    
    public boolean isEnableDetailButton()
    {
        return enableDetailButton;
    }
    
    public void setEnableDetailButton(final boolean enableDetailButton)
    {
        this.enableDetailButton = enableDetailButton;
    }
    
    public String getCustomErrorMessage()
    {
        return customErrorMessage;
    }
    
    public void setCustomErrorMessage(final String customErrorMessage)
    {
        this.customErrorMessage = customErrorMessage;
    }
}
