/*
 * Singleton script creator for Language.EDB. Create scripts come from an EdbCreateScriptVisitor,
 * and drop scripts come from an EdbDropScriptVisitor run through DboVisitBroker. Rename and
 * comment requests are passed unchanged to the PgScriptCreator singleton.
 */
package com.raldaro.toad.edb.ui.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.script.DboDropScriptVisitor;
import com.raldaro.toad.ui.script.DefaultScriptCreator;

public class EdbScriptCreator extends DefaultScriptCreator {
    /**
     * Built once when the class loads, and the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final EdbScriptCreator INSTANCE = new EdbScriptCreator();

    private EdbScriptCreator() {
    }

    @Override
    protected IDboVisitor createScriptVisitor(ISqlScript script) {
        // A new visitor is made for each script, using the shared GeneratorProviderHelper and this
        // creator's formatter.
        return new EdbCreateScriptVisitor(script, GeneratorProviderHelper.getInstance(), getFormatter());
    }

    public static EdbScriptCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public ISqlScript drop(IDbo dbo, boolean cascade) {
        // A new drop visitor is made for every call, so one call's cascade flag never reaches
        // another. DboDropScriptVisitor::getScript is the function that reads the finished script
        // back from the visitor.
        return DboVisitBroker.visit(dbo, new EdbDropScriptVisitor(cascade),
                DboDropScriptVisitor::getScript);
    }

    @Override
    public ISqlScript rename(IDbo dbo, String newName) {
        return PgScriptCreator.getInstance().rename(dbo, newName);
    }

    @Override
    public ISqlScript comment(IDbo dbo, String newComment) {
        return PgScriptCreator.getInstance().comment(dbo, newComment);
    }

    @Override
    public Language getLanguage() {
        return Language.EDB;
    }
}
