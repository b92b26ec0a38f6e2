/*
 * Loads version.properties from the com.raldaro.toad bundle once, in the static initializer, and
 * publishes its parts as public static strings. If the file cannot be read or holds no entries,
 * every field becomes an empty string. bundleVersion is taken separately from the bundle itself.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ApplicationVersion {

    private static final String VERSION_PROPERTIES = "version.properties";
    private static final String VERSION_TYPE = "version.type";
    private static final String VERSION_MAJOR = "version.major";
    private static final String VERSION_MINOR = "version.minor";
    private static final String VERSION_REV = "version.rev";

    public static String versionNumber;
    
    public static String majorMinorVersionNumber;
    
    public static String versionType;
    
    public static String major;
    public static String minor;
    public static String rev;

	/**
	 * This initializer runs before the static block below, because it appears first in the source.
	 */
	public static final String bundleVersion = BundleUtil.getBundleVersion(Platform.getBundle("com.raldaro.toad"));

    static {
    		final Properties props = new Properties();
        final Bundle bundle = Platform.getBundle("com.raldaro.toad"); 
        final URL propertyUrl = bundle.getEntry(VERSION_PROPERTIES);
        // An IOException is logged and swallowed. The properties stay empty, and the empty branch
        // below handles that case.
        try(final InputStream inputStream = propertyUrl.openStream()) {
			props.load(inputStream);
		} catch (IOException e) {
			Logger.getLogger(ApplicationVersion.class).error("Can not load file " + VERSION_PROPERTIES, e);
		}
    
        if (props.isEmpty()) {
        		versionNumber = majorMinorVersionNumber = versionType = major = minor = rev = "";
        } else {
            // A key that is missing from a non-empty file gives null. Concatenation then embeds
            // the text "null" in the derived version strings.
            major = props.getProperty(VERSION_MAJOR);
            minor = props.getProperty(VERSION_MINOR);
            rev = props.getProperty(VERSION_REV);
            // For major 2, minor 5 and rev 1, versionNumber is "2.5.1" and majorMinorVersionNumber
            // is "2.5".
            versionNumber = major + "." + minor + "." + rev;
            majorMinorVersionNumber = major + "." + minor;
            versionType = props.getProperty(VERSION_TYPE);
        }
    }

}
