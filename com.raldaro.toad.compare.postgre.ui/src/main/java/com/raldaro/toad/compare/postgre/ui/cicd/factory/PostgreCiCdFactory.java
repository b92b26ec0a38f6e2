/*
 * Supplies the PostgreSQL CI/CD script generator, and every call returns the same shared
 * PostgreCiCdScriptGenerator instance.
 */
package com.raldaro.toad.compare.postgre.ui.cicd.factory;

import com.raldaro.toad.compare.ui.cli.factory.ICiCdFactory;
import com.raldaro.toad.compare.ui.cli.factory.ICiCdScriptGenerator;

/**
 * CiCd factory for PostgreSql.<br>
 */
public class PostgreCiCdFactory implements ICiCdFactory {

    @Override
    public ICiCdScriptGenerator getScriptGenerator() {
        return PostgreCiCdScriptGenerator.getInstance();
    }
}
