package com.raldaro.toad.compare;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Outside OSGi: installs an extension registry holding the contributions of every plugin.xml on
 * the class path (the compare parts' extension points and their providers, matchers and rules).
 */
public final class CompareTestRegistry {

	private CompareTestRegistry() {
	}

	public static synchronized void install() throws Exception {
		// An existing default registry is kept, so repeated calls from several test classes
		// install it only once; synchronized stops two threads from both creating one.
		if (RegistryFactory.getRegistry() != null) {
			return;
		}
		// The same master token must go to every addContribution call on this registry.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		int i = 0;
		for (URL url : Collections.list(CompareTestRegistry.class.getClassLoader().getResources("plugin.xml"))) {
			try (InputStream in = url.openStream()) {
				// Each plugin.xml gets its own contributor name: contributor0, contributor1, and
				// so on.
				registry.addContribution(in, ContributorFactorySimple.createContributor("contributor" + i++), false, url.toString(), null, token);
			}
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}
}
