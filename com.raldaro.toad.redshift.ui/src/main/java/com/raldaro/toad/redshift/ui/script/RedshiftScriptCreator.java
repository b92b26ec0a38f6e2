/*
 * Builds SQL scripts for Redshift objects with the PostgreSQL script visitors. The base creator
 * gets a create visitor from createScriptVisitor. Drop, rename and comment each make a new
 * visitor, let the object dispatch to it through accept, then return the script that visitor
 * built. The single instance is created eagerly when the class loads.
 */
package com.raldaro.toad.redshift.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.ui.script.PgCreateScriptVisitor;
import com.raldaro.toad.postgre.ui.script.PostgreCommentScriptVisitor;
import com.raldaro.toad.postgre.ui.script.PostgreDropScriptVisitor;
import com.raldaro.toad.postgre.ui.script.PostgreRenameScriptVisitor;
import com.raldaro.toad.ui.script.DefaultScriptCreator;

public class RedshiftScriptCreator extends DefaultScriptCreator {
    private static final RedshiftScriptCreator INSTANCE = new RedshiftScriptCreator();

    private RedshiftScriptCreator() {
    }

    @Override
    protected IDboVisitor createScriptVisitor(final ISqlScript script) {
        // Passes the formatter supplied by the base class, so create scripts share its formatting.
        return new PgCreateScriptVisitor(script, GeneratorProviderHelper.getInstance(), getFormatter());
    }

    public static RedshiftScriptCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public ISqlScript drop(final IDbo dbo, final boolean cascade) {
        // A fresh visitor per call keeps each script separate; the owner lookup is handed over as
        // a method reference for the visitor to apply.
        final PostgreDropScriptVisitor visitor = new PostgreDropScriptVisitor(cascade, OwnerableHelper::findOwner);
        dbo.accept(visitor);
        return visitor.getScript();
    }

    @Override
    public ISqlScript rename(final IDbo dbo, final String newName) {
        final PostgreRenameScriptVisitor visitor = new PostgreRenameScriptVisitor(newName);
        dbo.accept(visitor);
        return visitor.getScript();
    }

    @Override
    public ISqlScript comment(final IDbo dbo, final String newComment) {
        final PostgreCommentScriptVisitor visitor = new PostgreCommentScriptVisitor(newComment);
        dbo.accept(visitor);
        return visitor.getScript();
    }

}
