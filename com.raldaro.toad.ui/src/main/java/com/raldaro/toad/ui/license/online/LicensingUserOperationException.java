/*
 * Marks failed register and remove calls; UserRequestLicenseJobAdapter shows these to the user in
 * a dialog.
 */
package com.raldaro.toad.ui.license.online;

import com.raldaro.toad.core.license.online.ResponseError;

public class LicensingUserOperationException extends LicensingAPIException
{

    public LicensingUserOperationException(ResponseError error)
    {
        super(error);
    }

}
