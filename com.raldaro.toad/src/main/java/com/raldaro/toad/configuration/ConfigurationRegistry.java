package com.raldaro.toad.configuration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class is the entry point to necessary/minimal specific product configuration parts.<br>
 * Instance to {@code IConfiguration} will be loaded lazily in a thread-safe way.
 * <p>
 * In case no {@code IConfiguration} instance can be loaded from the {@code com.raldaro.toad.configuration}
 * extension point, an {@code Error} will be thrown on first access.</p>
 */
public final class ConfigurationRegistry
{
    private static final String EXTENSION_POINT_ID = "com.raldaro.toad.configuration";

    /**
     * The holder idiom defers reading the extension registry until first use. The JVM's class
     * initialization makes that read thread-safe.
     */
    private static class LazyHolder
    {
        private static final IConfiguration CONFIGURATION = new ConfigurationRegistry(Platform.getExtensionRegistry()).conf;
    }

    /**
     * Both this and getConfiguration return the same holder value. If the holder fails to load,
     * every later access fails with NoClassDefFoundError.
     */
    private static IConfiguration getInstance()
    {
        return LazyHolder.CONFIGURATION;
    }

    /**
     * Determines if we run on Unix/Linux or not.
     *
     * @return {@code true} on Unix/Linux.
     */
    public static boolean isUnix()
    {
        String OS = System.getProperty("os.name").toLowerCase();
        // "aix" and the "nix"/"nux" substrings count as Unix, for example "Linux" matches "nux".
        return (OS.indexOf("nix") >= 0 ||
        OS.indexOf("nux") >= 0 ||
        OS.indexOf("aix") >= 0);
    }

    /**
     * Determines if we run on MAC or not.
     *
     * @return {@code true} on MAC.
     */
    public static boolean isMacOs()
    {
        String OS = System.getProperty("os.name").toLowerCase();
        // Anything already classified as Unix is excluded from macOS.
        return (OS.indexOf("mac") >= 0 || OS.indexOf("darwin") >= 0)
                && !isUnix();
    }

    private IConfiguration conf;

    private ConfigurationRegistry()
    {
        this(Platform.getExtensionRegistry());
    }

    private ConfigurationRegistry(IExtensionRegistry registry)
    {
        IConfigurationElement[] elements = registry.getConfigurationElementsFor(EXTENSION_POINT_ID);
        // If several extensions contribute, the last one that loads wins. Failures are only
        // printed.
        for (IConfigurationElement element : elements)
        {
            try
            {
                conf = (IConfiguration) element.createExecutableExtension("class");
            }
            catch (CoreException e)
            {
                e.printStackTrace();
            }
        }
        if (conf == null)
        {
            // An Error is thrown here, not an exception, so ordinary catch blocks do not swallow a
            // missing configuration.
            throw new Error("Application configuration could not be loaded!");
        }
    }

    /**
     * Gives application product name.
     *
     * @return application product name.
     * @see IConfiguration#getProductName()
     */
    public static String getProductName()
    {
        return getInstance().getProductName();
    }

    /**
     * Checks if the product runs in standalone mode or not.
     * @return {@code false} if any integration configuration is not standalone.
     */
    public static boolean isStandalone()
    {
        // The integration extensions are re-read and instantiated on every call, with no caching.
        IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.raldaro.toad.integrationconfiguration");
        for (IConfigurationElement e : elements)
        {
            try
            {
                IIntegrationConfiguration integration = (IIntegrationConfiguration) e.createExecutableExtension("class");
                if (!integration.isStandalone())
                {
                    // A single non-standalone integration decides the result. Extensions that fail
                    // to load are skipped.
                    return false;
                }
            }
            catch (CoreException e1)
            {
            }
        }
        // This also returns true when no integration is contributed.
        return true;
    }

    /**
     * Gives application version as string.
     *
     * @return the application version.
     * @see IConfiguration#getApplicationVersion()
     */
    public static String getApplicationVersion()
    {
        return getInstance().getApplicationVersion();
    }

    /**
     * The product ID of this product.
     * @return the product ID.
     * @see IConfiguration#getProductId()
     */
    public static String getProductId()
    {
        return getInstance().getProductId();
    }

    /**
     * The sub product ID of the root product, which is identified by getProductId().
     * @return the sub product ID.
     * @see IConfiguration#getSubProductId()
     */
    public static String getSubProductId()
    {
        return getInstance().getSubProductId();
    }

    /**
     * @see IConfiguration#getToadWorldProductId()
     */
    public static String getToadWorldProductId()
    {
        return getInstance().getToadWorldProductId();
    }

    /**
     * Returns the default document path.
     * @see IConfiguration#getDefaultDocumentPath()
     */
    public static IDefaultDocumentPath getDefaultDocumentPath()
    {
        return getInstance().getDefaultDocumentPath();
    }

    public static IConfiguration getConfiguration()
    {
        return LazyHolder.CONFIGURATION;
    }
}
