package com.raldaro.toad.core;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public abstract class AbstractExtensionRegistry<T, U>
{
    private final Map<T, U> map = new HashMap<T, U>();
    protected final IExtensionRegistry registry;

    public AbstractExtensionRegistry()
    {
        registry = Platform.getExtensionRegistry();
        // Called from the constructor, so subclass overrides run before their own field
        // initialisers.
        loadAllExtensions();
    }

    /**
     * Cached values win; on a miss the extension is loaded once and cached only when non-null, so
     * a missing extension is looked up again on every call.
     */
    public U get(T key)
    {
        if (map.containsKey(key))
        {
            return map.get(key);
        }

        try
        {
            U value = loadExtension(getStringIdentifier(key));

            if (value != null)
            {
                map.put(key, value);
            }

        }
        catch (CoreException e)
        {
            // A load failure is printed and the call returns null instead of propagating.
            e.printStackTrace();
        }
        return map.get(key);
    }

    public Collection<U> getAll()
    {
        // Read-only view backed by the live map, so later cache entries show through it.
        return Collections.unmodifiableCollection(map.values());
    }

    protected void put(T key, U value)
    {
        map.put(key, value);
    }

    /**
     * Convert the type of key to a string so standard methods in the registry
     * can be used.
     * 
     * @param t
     * @return
     */
    protected abstract String getStringIdentifier(T t);

    /**
     * Implement this to load extension from the registry, convert it to the
     * proper interface and return it.
     * 
     * @param identifier
     * @return
     * @throws CoreException
     */
    public abstract U loadExtension(String identifier) throws CoreException;

    public void loadAllExtensions()
    {

    };
}
