/*
 * Reads every configuration element of one Eclipse extension point once, in the constructor, and
 * indexes it by its db_platform_id attribute. Subclasses look elements up through
 * getRegistryElements, and normalizePlatformId lets them reduce an identifier to the part before
 * its first underscore before looking it up.
 */
package com.raldaro.toad.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

@SuppressWarnings("restriction")
public abstract class AbstractExtensionProvider
{
    /**
     * Filled only by loadElements during construction and handed to subclasses as the live,
     * modifiable map.
     */
    private final Map<String, IConfigurationElement> registryElements = new HashMap<String, IConfigurationElement>();
    protected static final String CLASS = "class";
    private static final String DB_PLATFORM_ID_ATTRIBUTE_NAME = "db_platform_id";
    
    protected Map<String, IConfigurationElement> getRegistryElements()
    {
        return registryElements;
    }

    @SuppressWarnings("boxing")
    public AbstractExtensionProvider(IExtensionRegistry registry, String registryId)
    {
        loadElements(registry.getExtensionPoint(registryId));
    }

    private void loadElements(IExtensionPoint extensionPoint)
    {
        for (IExtension extension : extensionPoint.getExtensions())
        {
            for (IConfigurationElement element : extension.getConfigurationElements())
            {
                String dbPlatformId = element.getAttribute(DB_PLATFORM_ID_ATTRIBUTE_NAME);
                // If two elements share a db_platform_id, the one read later replaces the earlier.
                // An element without the attribute gets null from getAttribute and is stored under
                // the null key, which HashMap allows.
                registryElements.put(dbPlatformId, element);
            }
        }
    }

    protected String normalizePlatformId(final String platformIdentifier)
    {
        String platformId = platformIdentifier;
        // The identifier is cut at its first underscore, so "abc_def_x" becomes "abc", and "abc"
        // is returned unchanged.
        if (platformIdentifier.contains("_"))
        {
            platformId = platformIdentifier
                    .substring(0, platformIdentifier.indexOf('_'));
        }
        return platformId;
    }
}
