package com.raldaro.toad.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.CompositeClassLoader;

/**
 * Creates the XStream used for the application's XML files. It reads the application's own types
 * besides the standard ones XStream allows, and loads classes through the class loaders of its callers
 * too (the whole calling chain, so a part that asks through a shared helper reads its own types).
 */
public final class XStreamProvider {

	private static final StackWalker STACK_WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	private XStreamProvider() {
	}

	public static XStream createXStream() {
		CompositeClassLoader loader = new CompositeClassLoader();
		// The whole current stack is walked on each call, adding the class loader of every frame.
		STACK_WALKER.forEach(frame -> loader.add(frame.getDeclaringClass().getClassLoader()));
		XStream xStream = new XStream();
		xStream.setClassLoader(loader);
		// Only the application's packages are added. "**" includes subpackages, which "*" would
		// not.
		xStream.allowTypesByWildcard(new String[] { "com.raldaro.**" });
		return xStream;
	}
}
