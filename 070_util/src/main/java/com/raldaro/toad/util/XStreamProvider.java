package com.raldaro.toad.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.CompositeClassLoader;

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
		CompositeClassLoader classLoader = new CompositeClassLoader();
		ClassLoader callerLoader = STACK_WALKER.getCallerClass().getClassLoader();
		if (callerLoader != null) {
			classLoader.add(callerLoader);
		}
		XStream xStream = new XStream();
		xStream.setClassLoader(classLoader);
		xStream.allowTypesByWildcard(new String[] { "com.raldaro.**" });
		return xStream;
	}
}
