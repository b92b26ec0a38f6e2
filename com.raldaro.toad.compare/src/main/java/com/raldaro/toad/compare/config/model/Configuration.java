/*
 * Root of the stored comparison configuration, holding one CompareSetting created with the
 * instance.
 */
package com.raldaro.toad.compare.config.model;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("settings")
public class Configuration {

    private final CompareSetting compareSettings = new CompareSetting();
    
    public CompareSetting getCompareSettings() {
		return compareSettings;
	}
}
