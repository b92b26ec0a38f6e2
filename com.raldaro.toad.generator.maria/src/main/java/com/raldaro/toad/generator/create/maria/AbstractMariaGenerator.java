package com.raldaro.toad.generator.create.maria;

import com.raldaro.toad.generator.create.AbstractGenerator;

/**
 * Base class for MariaDB generators.
 */
public class AbstractMariaGenerator extends AbstractGenerator {
}
