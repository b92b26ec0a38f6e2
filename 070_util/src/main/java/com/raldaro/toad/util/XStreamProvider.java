package com.raldaro.toad.util;

import com.thoughtworks.xstream.XStream;

/**
 * Creates the XStream used for the application's XML files. It reads the application's own types
 * besides the standard ones XStream allows, and loads classes through the caller's class loader
 * too, so each part can read the types it sees.
 */
public final class XStreamProvider {

	private static final StackWalker STACK_WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	private XStreamProvider() {
	}

	public static XStream createXStream() {
		ClassLoader callerLoader = STACK_WALKER.getCallerClass().getClassLoader();
		XStream xStream = new XStream();
		xStream.setClassLoader(callerLoader != null ? callerLoader : XStreamProvider.class.getClassLoader());
		xStream.allowTypesByWildcard(new String[] { "com.raldaro.**" });
		return xStream;
	}
}
