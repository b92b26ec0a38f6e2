package com.raldaro.toad.model.run;

import com.raldaro.toad.model.IDbo;

/**
 * Dbo which can be run.
 *
 */
public interface IDboExecutable extends IDbo {
}
