/*
 * Builds the DDL commands for a new PostgreSQL sequence from wizard input: a CREATE SEQUENCE
 * statement first and, only when a comment was entered, a COMMENT statement after it. Both
 * statements use the same name, qualified by schema when the sequence has a scope name. The wizard
 * structure and its new object are cast to the sequence-specific types, so generate expects a
 * sequence wizard. No undo commands are recorded.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.model.generators.PgSequenceSqlScriptGenerator;
import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSequenceWizardStructure;
import com.raldaro.toad.util.string.Str;

public class PgSequenceGenerator extends PgDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        // The create statement goes in first so the comment statement that follows refers to a
        // sequence that already exists.
        addNotEmpty(result.getDdlCommands(), getCreateSequenceScript((NewSequenceWizardStructure) wizardStructure));
        WPgSequence pgSequence = (WPgSequence) wizardStructure.getNewObject();
        if (!Str.isEmpty(pgSequence.getComment())) {
            String sequenceSqlFullname = getNewSqlName(pgSequence.getName());
            // The scope name is used as the schema prefix only when it is set, so a sequence
            // without a scope keeps its bare name.
            if (pgSequence.getScopeName() != null) {
                sequenceSqlFullname = String.format("%s.%s", getSqlName(pgSequence.getScopeName()), sequenceSqlFullname);
            }
            addNotEmpty(result.getDdlCommands(),
                    PgSequenceSqlScriptGenerator.getCommentScriptString(sequenceSqlFullname, pgSequence.getComment()));
        }
        return result;
    }

    private String getCreateSequenceScript(NewSequenceWizardStructure wizardStructure) {
        WPgSequence pgSequence = (WPgSequence) wizardStructure.getNewObject();
        String sequenceSqlFullname = getNewSqlName(pgSequence.getName());
        if (pgSequence.getScopeName() != null) {
            sequenceSqlFullname = String.format("%s.%s", getSqlName(pgSequence.getScopeName()), sequenceSqlFullname);
        }
        // Always built, but only used when the sequence is owned; it joins scope, table and column
        // into schema.table.column.
        String ownedToSqlFullName = String.format("%s.%s.%s", getSqlName(pgSequence.getScopeName()),
                getSqlName(pgSequence.getTableName()), getSqlName(pgSequence.getColumnName()));

        // A set no-min flag or a blank value both give NO MINVALUE. For example, the flag off and
        // a value of 10 gives MINVALUE 10.
        String minValue = !pgSequence.getNoMinValue() && !pgSequence.getMinValue().equals("") ? "MINVALUE " + pgSequence.getMinValue()
                : "NO MINVALUE";
        String maxValue = !pgSequence.getNoMaxValue() && !pgSequence.getMaxValue().equals("") ? "MAXVALUE " + pgSequence.getMaxValue()
                : "NO MAXVALUE";
        // A blank start or increment gives an empty clause rather than a keyword with no value.
        String startWith = pgSequence.getStartWith().equals("") ? "" : "START WITH " + pgSequence.getStartWith();
        String incrementBy = pgSequence.getIncrementBy().equals("") ? "" : "INCREMENT BY " + pgSequence.getIncrementBy();
        // The choice of cache mode and its size come from different fields. Mode NOCACHE gives an
        // empty clause, while any other mode with size 20 gives CACHE 20.
        String cache = pgSequence.getCache().equals("NOCACHE") ? "" : "CACHE " + pgSequence.getCacheSize();
        String cycle = pgSequence.getCycle() ? "CYCLE" : "NO CYCLE";
        String owned = pgSequence.getOwned() ? "OWNED BY " + ownedToSqlFullName : "";

        // The increment is passed before min and max here, so the argument order differs from the
        // order the clauses were built in.
        return PgSequenceSqlScriptGenerator.getCreateScriptString(sequenceSqlFullname, incrementBy, minValue, maxValue, startWith,
                cache, cycle, owned);
    }

}
