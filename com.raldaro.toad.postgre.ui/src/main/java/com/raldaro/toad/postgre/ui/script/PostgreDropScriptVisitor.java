/*
 * Adds DROP scripts for PostgreSQL databases, roles and rules to the inherited drop visitor. The
 * inherited cascade flag selects the cascading or plain query template, and each visit replaces
 * the script with a single statement. Rules are dropped relative to their owner, which is looked
 * up through an injected function.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgRole;
import com.raldaro.toad.postgre.model.visitor.IPgRoleVisitor;
import com.raldaro.toad.ui.script.DboDropScriptVisitor;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.function.Function;

public class PostgreDropScriptVisitor extends DboDropScriptVisitor implements IDatabaseVisitor, IPgRoleVisitor, IRuleVisitor {

    private static final String DATABASE = "DATABASE";

    private static final String ROLE = "ROLE";

    /**
     * Maps a rule to its owning object; an empty result means no DROP statement is produced for
     * the rule.
     */
    private final Function<IOwnerable, Optional<IDbo>> ownerableProvider;

    public PostgreDropScriptVisitor(final boolean cascade, Function<IOwnerable, Optional<IDbo>> ownerableProvider) {
        super(cascade);
        this.ownerableProvider = ownerableProvider;
    }

    /**
     * The object kind and the unqualified database name are passed as template arguments to the
     * query library.
     */
    @Override
    public void visit(final IDatabase database) {
        script = new SqlScript();
        script
            .append(PgQueryLibrary
                    .query(cascade ? "DROP_CASCADE" : "DROP",
                           new Object[] { DATABASE, database.getScriptName(false) }));
    }

    @Override
    public void visit(final IPgRole role) {
        script = new SqlScript();
        script
            .append(PgQueryLibrary
                    .query(cascade ? "DROP_CASCADE" : "DROP",
                           new Object[] { ROLE, role.getScriptName(false) }));
    }

    /**
     * The template is fetched without arguments and then filled by MessageFormat with the
     * unqualified rule name first and the qualified owner name second. A rule without an owner
     * leaves the script empty.
     */
    @Override
    public void visit(final IRule rule) {
        script = new SqlScript();
        ownerableProvider
            .apply(rule)
            .ifPresent(owner -> script.append(MessageFormat
                    .format(PgQueryLibrary
                            .query(cascade ? "RULE_DROP_CASCADE" : "RULE_DROP"),
                            rule.getScriptName(false),
                   owner.getScriptName(true))));
    }
}
