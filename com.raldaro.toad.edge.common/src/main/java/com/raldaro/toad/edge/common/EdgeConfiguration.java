/*
 * Provides the product identity for IConfiguration: the product name, fixed product and
 * sub-product ids, version strings taken from ApplicationVersion, and a default document path. The
 * class is abstract, so subclasses provide any remaining IConfiguration members.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.configuration.DefaultDocumentPath;
import com.raldaro.toad.configuration.IConfiguration;
import com.raldaro.toad.configuration.IDefaultDocumentPath;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.ApplicationVersion;

import org.eclipse.core.runtime.Platform;

public abstract class EdgeConfiguration implements IConfiguration
{
    protected static final String APP_NAME_PATH = "Toad Edge";
    
    private static final String TOAD_EDGE = "toad edge";

    /**
     * Resolved once, at class initialization: the running product's name if the Platform has one,
     * otherwise "Toad Edge".
     */
    public static final String APP_NAME = Platform.getProduct() != null
                                          ? Platform.getProduct().getName()
                                          : APP_NAME_PATH;

    private static final String PRODUCT_ID = "<PRODUCT_ID>";
    private static final String GA_ID = "<GA_SUB_PRODUCT_ID>";
    private static final String DEV_ID = "<DEV_SUB_PRODUCT_ID>";
   
    @Override
    public String getProductName()
    {
        return APP_NAME;
    }

	@Override
	public String getProductId() {
		return PRODUCT_ID;
	}

	@Override
	public String getSubProductId() {
		// AppUtil.isDevelopment picks DEV_ID; otherwise GA_ID is returned.
		return AppUtil.isDevelopment() ? DEV_ID : GA_ID;
	}
	
	 @Override
	 public String getToadWorldProductId()
	 {
	     return TOAD_EDGE;
	 }

    @Override
    public String getApplicationVersion()
    {
        return ApplicationVersion.versionNumber;
    }

    @Override
    public String getMajorMinorVersion()
    {
        return ApplicationVersion.majorMinorVersionNumber;

    }

    @Override
    public String getApplicationVersionMajor()
    {
        return ApplicationVersion.major;
        
    }

    @Override
    public String getApplicationVersionMinor()
    {
        return ApplicationVersion.minor;
    }
    
    @Override 
    public IDefaultDocumentPath getDefaultDocumentPath()
    {
        // The folder is built from APP_NAME_PATH and not APP_NAME, so it stays "Toad Edge" under
        // the user's home directory even when the product name differs.
        return DefaultDocumentPath.create(System.getProperty("user.home"),APP_NAME_PATH);
    }
}
