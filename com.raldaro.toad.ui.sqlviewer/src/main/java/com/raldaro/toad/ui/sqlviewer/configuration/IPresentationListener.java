package com.raldaro.toad.ui.sqlviewer.configuration;

/**
 * Listener for presentations.
 */
@FunctionalInterface
public interface IPresentationListener {
	
	/**
	 * Callback sent when textpresentation is created from parserdata
	 */
	public void presentationCreated();
}
