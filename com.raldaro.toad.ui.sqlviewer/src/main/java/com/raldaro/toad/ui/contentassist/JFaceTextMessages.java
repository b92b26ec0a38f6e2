/*
 * Looks up strings in a resource bundle loaded once when the class initializes; a key the bundle
 * lacks comes back wrapped in exclamation marks, for example "!foo!".
 */
package com.raldaro.toad.ui.contentassist;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class JFaceTextMessages {
	
    private static final String RESOURCE_BUNDLE= "org.eclipse.jface.text.contentassist.JFaceTextMessages";//$NON-NLS-1$

    private static ResourceBundle fgResourceBundle= ResourceBundle.getBundle(RESOURCE_BUNDLE);

    private JFaceTextMessages() {}

    public static String getString(String key) {
        try {
            return fgResourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
