/*
 * Produces CREATE DOMAIN scripts from the differences registered under create_domain. Unlike the
 * list-based create rules, this fact is declared as a Queue in both the condition and the action.
 * When the queue is not empty, each difference's first item is rendered by CreateScriptAction and
 * appended to the shared script.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Queue;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule( name = "Create domain rule",
       description = "Generate create domain script when such difference is available" )
public class CreateDomainRule extends ChangeScriptGeneratingRule {

    /**
     * Only forwards its arguments to the base class and stores nothing itself.
     */
    public CreateDomainRule( Map<GeneratorSettingsConstants, Object> settings,
                             boolean isSource,
                             StringBuilder script,
                             GeneratorProviderHelper generatorProvider,
                             IScriptFormattingAction formatting,
                             IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * An empty queue makes the condition false, so the engine skips generateCreateDomain.
     */
    @Condition
    public boolean createDomainAvailable( @Fact( "create_domain" ) Queue<IModelDifference> createDomainDifferences ) {
        return !createDomainDifferences.isEmpty();
    }

    /**
     * The queue is streamed rather than polled, so its elements are read without being removed. A
     * new CreateScriptAction built from isSource, the settings and the generator provider renders
     * the first difference item of each element.
     */
    @Action
    public void generateCreateDomain( @Fact( "create_domain" ) Queue<IModelDifference> createDomainDifferences ) {
        createDomainDifferences.stream().forEach(
                d -> appendToScript( new CreateScriptAction( isSource(), getSettings(), getGeneratorProvider() ).getCreateScript(
                        d.getModelDifferenceItems().get( 0 ) ) ) );
    }

}
