/*
 * Runs formatter configuration, reporting the result as a boolean, and names the sources its
 * settings can come from.
 */
package com.raldaro.toad.qp5;

public interface IFormatterConfig {
  
  boolean configure();
  
  enum FmtConfig {
    IMPLICIT,
    INI_FILE,
    XML_FILE,
    XML_CUSTOM;
    
    /**
     * Maps an ordinal to its constant. Any out-of-range value, such as -1 or 4, falls back to
     * IMPLICIT.
     */
    public static FmtConfig get(final int t) {
      for (final FmtConfig cfg : FmtConfig.values()) {
        if (cfg.ordinal() == t) {
          return cfg;
        }
      }
      return FmtConfig.IMPLICIT;
    }
  }
}
