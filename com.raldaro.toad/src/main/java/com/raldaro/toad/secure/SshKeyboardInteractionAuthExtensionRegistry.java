/*
 * Resolves the keyboard-interaction handler for SSH authentication from Eclipse extension
 * contributions, falling back to a passive implementation when none loads. The singleton reads the
 * extension point once, when getInstance is first called, through the lazy holder.
 */
package com.raldaro.toad.secure;

import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class SshKeyboardInteractionAuthExtensionRegistry {
	
	static final String EXTENSION_POINT_ID = "com.raldaro.toad.SshKeyboardInteractionAuthExtension";
	private static final String RESOLVER_CLASS = "class";
	
	private ISshKeyboardInteraction keyboardInteraction;
	
	/**
	 * The holder class defers reading the platform registry until first use and relies on class
	 * initialization for thread-safe creation.
	 */
	private static class LazyHolder {
		private static final SshKeyboardInteractionAuthExtensionRegistry INSTANCE = new SshKeyboardInteractionAuthExtensionRegistry(Platform.getExtensionRegistry());
		private static final ISshKeyboardInteraction DEFAULT_INTERACTION = new PassiveSshKeyboardInteractionAuthorization();
	}
	
	public static SshKeyboardInteractionAuthExtensionRegistry getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	private SshKeyboardInteractionAuthExtensionRegistry(IExtensionRegistry extensionRegistry) {
		initContributions(extensionRegistry.getConfigurationElementsFor(EXTENSION_POINT_ID));
	}
	
	private void initContributions(IConfigurationElement[] contributions) {
		// Each contribution that instantiates replaces the previous one, so the last successful
		// one wins; failed ones are only logged.
		for (IConfigurationElement element : contributions) {
			try {
				keyboardInteraction = (ISshKeyboardInteraction) element.createExecutableExtension(RESOLVER_CLASS);
			} catch (CoreException e) {
				Logger.getLogger(getClass()).error(e);
			}
		}
	}
	
	public ISshKeyboardInteraction getKeyboardInteraction() {
		return keyboardInteraction != null ? keyboardInteraction : LazyHolder.DEFAULT_INTERACTION;
	}
}
