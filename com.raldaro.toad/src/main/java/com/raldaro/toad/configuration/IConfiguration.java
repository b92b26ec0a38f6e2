package com.raldaro.toad.configuration;

import com.btr.proxy.search.ProxySearch;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.core.license.LicenseProcessException;

import java.util.List;

/**
 * This interface should be implemented by every plugin that uses the {@code com.raldaro.toad.configuration}-point.<br>
 * Instances of this interface will be used to read the application specific configuration properties.
 *
 */
public interface IConfiguration
{
    /**
     * Returns the application product name.
     */
    String getProductName();

    /**
     * Returns the application version.
     */
    String getApplicationVersion();

    /**
     * Returns the major and minor version of the application.
     */
    String getMajorMinorVersion();

    /**
     * Returns the major version of the application.
     */
    String getApplicationVersionMajor();
    
    /**
     * Returns the minor version of the application.
     */
    String getApplicationVersionMinor();

    /**
     * The product ID of this product.
     */
    String getProductId();

    /**
     * The sub product ID of the root product, which is identified by getProductId().
     */
    String getSubProductId();

    /**
     * The Toad World product ID.
     */
    String getToadWorldProductId();

    /**
     * Get the default document path.
     */
    public IDefaultDocumentPath getDefaultDocumentPath();

    /**
     * Retrieves the offline entitlement for the given application key.
     * 
     * @param applicationKey
     *            The application key to fetch the offline entitlement for.
     * @return The offline entitlement if available.
     * @throws LicenseProcessException
     */
    public IEntitlement getOfflineEntitlement(String applicationKey) throws LicenseProcessException;
    
    /**
     * Returns the strategies for the proxy selector.
     * <p>
     * @see ProxySearch#addStrategy(com.btr.proxy.search.ProxySearch.Strategy)
     */
    List<ProxySearch.Strategy> getProxySelectorStrategies();
}
