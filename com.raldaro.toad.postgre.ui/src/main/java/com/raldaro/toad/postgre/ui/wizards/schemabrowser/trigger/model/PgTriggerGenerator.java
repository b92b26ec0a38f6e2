/*
 * Builds a single CREATE TRIGGER statement from the wizard's WPgTrigger by filling placeholders in
 * a fixed template. The placeholders cover constraint and deferral words, trigger name, timing,
 * events, update columns, target object, row or statement level, and the trigger function.
 * generate adds that one script as the DDL command through addNotEmpty. Clauses that do not apply
 * become empty strings, so the final text can contain runs of spaces.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;

public class PgTriggerGenerator extends PgDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        addNotEmpty(result.getDdlCommands(), getCreateTriggerScript((NewTriggerWizardStructure) wizardStructure));
        return result;
    }

    private String getCreateTriggerScript(NewTriggerWizardStructure wizardStructure) {
        WPgTrigger trigger = (WPgTrigger) wizardStructure.getNewObject();
        String script = "";
        // Each placeholder appears once and is replaced once with a literal String.replace. An
        // empty value leaves the spaces around it in place.
        script = "CREATE ${constraint} TRIGGER ${trigger_name} ${before_after} ${event} ${columns} "
                + "ON ${object} ${deferrable} ${deferred} ${level} EXECUTE PROCEDURE ${function_name}";

        String constraint = "";
        String deferrable = "";
        String deferred = "";

        // DEFERRABLE needs both the constraint and deferrable flags, and INITIALLY DEFERRED needs
        // those plus deferred. A deferred flag on a non-deferrable trigger is ignored.
        if (trigger.isConstraintTrigger()) {
            constraint = "CONSTRAINT";
            if (trigger.isDeferrable()) {
                deferrable = "DEFERRABLE";
                if (trigger.isDeferred()) {
                    deferred = "INITIALLY DEFERRED";
                }
            }
        }

        script = script.replace("${constraint}", constraint);
        script = script.replace("${deferrable}", deferrable);
        script = script.replace("${deferred}", deferred);

        String triggerSqlFullname = getNewSqlName(trigger.getName());
        script = script.replace("${trigger_name}", triggerSqlFullname);

        String beforeAfter = "";
        // INSTEAD OF is emitted only for view or materialized-view triggers. On a table trigger,
        // the insteadOf flag falls through to the timing choice, which gives BEFORE whenever
        // isAfter is false.
        if (((trigger.isInsteadOf()) && (trigger.isViewTrigger())) || ((trigger.isInsteadOf() && trigger.isMaterializedViewTrigger()))) {
            beforeAfter = "INSTEAD OF";
        } else {
            if (trigger.isAfter()) {
                beforeAfter = "AFTER";
            } else {
                beforeAfter = "BEFORE";
            }
        }
        script = script.replace("${before_after}", beforeAfter);

        String events = "";
        // Events are joined with " OR " in a fixed order: INSERT, DELETE, TRUNCATE, UPDATE. For
        // example, insert plus update gives "INSERT OR UPDATE". TRUNCATE is added only for table
        // or foreign-table triggers, and if no event is selected the clause is empty.
        if (trigger.isInsert()) {
            events = events + (events.equals("") ? "INSERT" : " OR INSERT");
        }

        if (trigger.isDelete()) {
            events = events + (events.equals("") ? "DELETE" : " OR DELETE");
        }

        if (trigger.isTruncate() && trigger.isCommonTableTrigger()) {
            events = events + (events.equals("") ? "TRUNCATE" : " OR TRUNCATE");
        }

        if (trigger.isUpdate()) {
            events = events + (events.equals("") ? "UPDATE" : " OR UPDATE");
        }

        script = script.replace("${event}", events);

        String columns = "";

        // The column list is built only for UPDATE, and only when the trigger is not INSTEAD OF or
        // is on a table or foreign table. Each selected column appends " name,", and the final
        // comma is then stripped, so selected a and b give "OF a, b". With nothing selected, a
        // bare "OF" remains.
        if (trigger.isUpdate() && (!trigger.isInsteadOf() || trigger.isCommonTableTrigger())) {
            columns = columns + "OF";
            for (WCheckBoxDbObjectWrapper element : trigger.isCommonTableTrigger() ? trigger.getColumns() : trigger.getViewColumns()) {
                if (element.getIsSelected()) {
                    columns = columns + " " + getSqlName(element.getName()) + ",";
                }
            }
            columns = columns.replaceFirst(",$", "");
        }

        script = script.replace("${columns}", columns);

        String object = "";
        // The target is qualified as scope.object. A null object name leaves the ON clause empty.
        object = (trigger.getObject() != null ? getSqlName(trigger.getScopeName()) + "." + getSqlName(trigger.getObject()) : "");

        script = script.replace("${object}", object);

        String level = "";

        // Table and foreign-table triggers follow the row-level flag. Views use FOR EACH ROW only
        // with INSTEAD OF, and otherwise FOR EACH STATEMENT. A materialized-view trigger without
        // the view flag gets no level clause.
        if (trigger.isCommonTableTrigger()) {
            level = (trigger.isRowLevel() ? "FOR EACH ROW" : "FOR EACH STATEMENT");
        } else {
            if (trigger.isViewTrigger()) {
                level = (trigger.isInsteadOf() ? "FOR EACH ROW" : "FOR EACH STATEMENT");
            }
        }

        script = script.replace("${level}", level);

        String functionName = "";
        functionName = trigger.getFunction();
        // The function is always qualified with the trigger's scope and followed by empty
        // parentheses, for example schema.fn().
        functionName = getSqlName(trigger.getScopeName()) + "." + getSqlName(functionName) + "()";

        script = script.replace("${function_name}", functionName);

        return script;
    }

}
