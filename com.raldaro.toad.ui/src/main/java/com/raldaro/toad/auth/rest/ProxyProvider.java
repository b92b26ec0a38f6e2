/*
 * Chooses the proxy for an address by asking the ProxySelector given at construction.
 */
package com.raldaro.toad.auth.rest;

import com.raldaro.toad.util.logging.Logger;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class ProxyProvider {
    private final ProxySelector proxySelector;

    public ProxyProvider(
            ProxySelector proxySelector)
    {
        this.proxySelector = proxySelector;
    }
    
    /**
     * Takes the first proxy in the selector's list. An empty list yields NO_PROXY, and so does an
     * address that is not a valid URI, which is also logged.
     */
    public Proxy getProxy(String proxiedAddress) 
    {
        Proxy proxy = Proxy.NO_PROXY;
        try {
            List<Proxy> l = proxySelector.select(new URI(proxiedAddress));
            for (Proxy p : l) {
                proxy = p;
                break;
            }

        } catch (URISyntaxException e) {        
            Logger.getLogger(getClass()).error(e);
        }
        return proxy;
    }
    
}
