/*
 * Shared MySQL base for generators; adds nothing to AbstractGenerator.
 */
package com.raldaro.toad.generator.create.mysql;

import com.raldaro.toad.generator.create.AbstractGenerator;

public class AbstractMySqlGenerator extends AbstractGenerator {
}
