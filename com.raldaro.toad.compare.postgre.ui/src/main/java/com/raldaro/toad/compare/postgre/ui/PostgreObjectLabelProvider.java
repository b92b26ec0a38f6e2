/*
 * Builds compare-view labels for Postgre objects by acting as a visitor for functions, procedures,
 * aggregates, rules and triggers, each visit appending text to the label field inherited from
 * ObjectLabelProvider. Routines and aggregates show their full name alone. Rules and triggers show
 * their name followed by the owning table name in brackets, drawn in gray.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.ICPostgreAggregateVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreFunctionVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreProcedureVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.ICPostgreRuleVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ICPostgreTriggerVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.ui.quest.colors.QuestColors;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.TextStyle;

public class PostgreObjectLabelProvider extends ObjectLabelProvider implements
                                                                    ICPostgreFunctionVisitor,
                                                                    ICPostgreProcedureVisitor,
                                                                    ICPostgreRuleVisitor,
                                                                    ICPostgreTriggerVisitor,
                                                                    ICPostgreAggregateVisitor {

    @Override
    public void visit(IPostgreFunction routine) {
        label.append(routine.getFullName());
    }

    @Override
    public void visit(IPostgreProcedure routine) {
        label.append(routine.getFullName());
    }

    @Override
    public void visit(IPostgreAggregate aggregate) {
        label.append(aggregate.getFullName());
    }

    @Override
    public void visit(IPostgreRule rule) {
        label.append(rule.getName());
        // For a rule named r1 on table t1 the label reads r1[t1], with only [t1] in gray; the
        // brackets are added by String.format before styling, so they are gray as well.
        label.append(String.format("[%s]", rule.getTableName()), getGrayStyler());
    }

    @Override
    public void visit(IPostgreTrigger trigger) {
        label.append(trigger.getName());
        // Same layout as rules, but the table name comes from getTriggerTableName.
        label.append(String.format("[%s]", trigger.getTriggerTableName()), getGrayStyler());
    }

    /**
     * Returns a new anonymous Styler on each call; its applyStyles sets only the foreground to the
     * gray color and leaves the other text style fields as they are.
     */
    private StyledString.Styler getGrayStyler() {
        return new StyledString.Styler() {
            @Override
            public void applyStyles(TextStyle textStyle) {
                textStyle.foreground = QuestColors.GRAY.getColor();
            }
        };
    }
}
