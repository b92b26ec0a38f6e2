// A stand-in for proxy-vole's com.btr.proxy.search.ProxySearch (the package name the program calls),
// handing the work on to the same library as served on Maven Central under its new name,
// com.github.markusbernhardt:proxy-vole (com.github.markusbernhardt.proxy.ProxySearch).
package com.btr.proxy.search;

import java.net.ProxySelector;

public class ProxySearch {

	/** The search strategies the program names; each maps to the served strategy of the same name. */
	public enum Strategy {
		/**
		 * Only three of proxy-vole's search strategies are offered here.
		 */
		FIREFOX, IE, WIN
	}

	private final com.github.markusbernhardt.proxy.ProxySearch search;

	private ProxySearch(com.github.markusbernhardt.proxy.ProxySearch search) {
		this.search = search;
	}

	/** The library's default search for the running platform. */
	public static ProxySearch getDefaultProxySearch() {
		return new ProxySearch(com.github.markusbernhardt.proxy.ProxySearch.getDefaultProxySearch());
	}

	public void addStrategy(Strategy strategy) {
		search.addStrategy(com.github.markusbernhardt.proxy.ProxySearch.Strategy.valueOf(strategy.name()));
	}

	/** The selector of the first strategy that finds a proxy setting, or null when none does. */
	public ProxySelector getProxySelector() {
		return search.getProxySelector();
	}
}
