/*
 * Builds an SQL script that drops a schema with CASCADE and then recreates it, ending with COMMIT.
 * When the connector is logged on and a model object is present, the schema comes from a generated
 * create script; otherwise it is a bare CREATE SCHEMA. One instance is created lazily and shared.
 */
package com.raldaro.toad.compare.postgre.ui.cicd.factory;

import com.raldaro.toad.compare.ui.cli.factory.ICiCdScriptGenerator;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.util.string.Str;

import java.util.List;

/**
 * CiCd script generator for Postgre.<br>
 */
final class PostgreCiCdScriptGenerator implements ICiCdScriptGenerator {
    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final PostgreCiCdScriptGenerator INSTANCE = new PostgreCiCdScriptGenerator();
    }

    public static PostgreCiCdScriptGenerator getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the generator.
     */
    private PostgreCiCdScriptGenerator() {}

    @Override
    public String generateEmptySchema(final CLIStructure structure) {
        final StringBuilder builder = new StringBuilder();
        final ContainerWrapper container = structure.getContainer();
        // With no container the builder stays empty, and an empty string is returned.
        if (container != null) {
            final String dbScriptName = PgTextHelper.getInstance().makeScriptName(container.getName());
            builder.append("DROP SCHEMA IF EXISTS ").append(dbScriptName).append(" CASCADE;");
            builder.append(Str.NEW_LINE)
                    .append(Str.NEW_LINE);
            // A generated script needs both a logged-on connector and a model object; if either is
            // missing, the schema is recreated empty.
            if (structure.getConnector().isLoggedOn() && container.getContainer() != null) {
                final List<SqlScriptOption> options = UIRegistry.getOptions(container.getContainer());
                final String source = UIRegistry.getScriptCreator(container.getContainer())
                        .create(container.getContainer(), options.toArray(new SqlScriptOption[0]))
                        .getSource();

                builder.append(source);
            }
            else {
                // For example, offline with a script name of sales, the result is DROP SCHEMA IF
                // EXISTS sales CASCADE;, two newlines, CREATE SCHEMA sales;, two newlines,
                // COMMIT;.
                builder.append("CREATE SCHEMA ").append(dbScriptName).append(";");
            }

            builder.append(Str.NEW_LINE)
                    .append(Str.NEW_LINE)
                    .append("COMMIT;");
        }
        return builder.toString();
    }
}
