/*
 * Keeps one process-wide ProxyProvider, built from a default proxy search plus the strategies
 * listed in the current configuration. The holder class creates the factory on the first
 * getInstance call. The provider is built on the first getProxyProvider call and cached after
 * that.
 */
package com.raldaro.toad.auth.rest;

import com.btr.proxy.search.ProxySearch;
import com.raldaro.toad.configuration.ConfigurationRegistry;

import java.net.Proxy;
import java.net.ProxySelector;

public class ProxyProviderFactory 
{
    private final static class LazyHolder
    {
        private static final ProxyProviderFactory INSTANCE = new ProxyProviderFactory();    
    }
    
    public static ProxyProviderFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }
    
    private ProxyProviderFactory()
    {}
    
    /**
     * Used when the search finds no selector. It ignores its null selector and always returns
     * NO_PROXY.
     */
    private final static ProxyProvider EMPTY = new ProxyProvider(null) {
        @Override
        public Proxy getProxy(String proxiedAddress) {
            return Proxy.NO_PROXY;
        }
    };
    
    private ProxyProvider proxyProvider;
    
    /**
     * Synchronized so that racing first callers run the search once. The cached result, EMPTY
     * included, is kept, so strategies configured later are never picked up.
     */
    public synchronized ProxyProvider getProxyProvider()
    {
        if (proxyProvider != null)
            return proxyProvider;
        
        ProxySearch ps = ProxySearch.getDefaultProxySearch();
        ConfigurationRegistry.getConfiguration()
             .getProxySelectorStrategies()
             .forEach(s -> ps.addStrategy(s));
        
        ProxySelector selector = ps.getProxySelector();
        if (selector != null)
            proxyProvider = new ProxyProvider(selector);
        else
            proxyProvider = EMPTY;
        
        return proxyProvider;
    }
    
}
