/*
 * Describes one session attribute column. By default the attribute applies to every version.
 */
package com.raldaro.toad.core.session;

import com.raldaro.toad.core.Version;

public interface ISessionAttributeDefinition {
    boolean isNumeric();
    String getName();
    boolean show();
    default boolean inVersion(Version from) {return true; }
}
