/*
 * Lookup contract that maps a database platform to its extension object.
 */
package com.raldaro.toad.core.extension;

import com.raldaro.toad.core.IDbPlatform;

public interface IDatabasePlatformExtensionRegistry {

    IDatabasePlatformExtension getExtension(IDbPlatform dbPlatform);
}
