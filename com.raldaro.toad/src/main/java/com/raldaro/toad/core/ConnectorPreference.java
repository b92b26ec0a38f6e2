package com.raldaro.toad.core;

/**
 * Model object for database preference information.
 * 
 */
public enum ConnectorPreference
{
    /** Filter unwanted synonyms from content assist */
    CONTENT_ASSIST_PUBLIC_SYNONYMS,
    /** Filter unwanted built-in functions from content assist */
    CONTENT_ASSIST_BUILT_IN_FUNCTIONS,
    /** Filter unwanted built-in packages from content assist */
    CONTENT_ASSIST_BUILT_IN_PACKAGES,
}
