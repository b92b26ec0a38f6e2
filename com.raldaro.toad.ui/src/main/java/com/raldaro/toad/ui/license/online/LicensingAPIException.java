/*
 * Checked exception that carries the ResponseError of a failed licensing call; its message is
 * "<status> : <message>", e.g. "404 : Not found".
 */
package com.raldaro.toad.ui.license.online;

import com.raldaro.toad.core.license.online.ResponseError;

public class LicensingAPIException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final ResponseError error;

    public LicensingAPIException(ResponseError error)
    {
        super(error.getStatus() + " : " + error.getMessage());
        this.error = error;
        
    }

    /**
     * @return the error
     */
    public ResponseError getError()
    {
        return error;
    }

}
