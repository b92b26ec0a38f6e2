/*
 * Puts the pre-script switch and the destination container into a new Facts object under fixed
 * keys that rules look up.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IContainer;

import org.jeasy.rules.api.Facts;

public class GeneratePreScriptsFactsBuilder {

    private final IContainer destinationContainer;
    private final boolean generatePreScripts;

    public GeneratePreScriptsFactsBuilder(IContainer destinationContainer, boolean generatePreScripts) {
        this.destinationContainer = destinationContainer;
        this.generatePreScripts = generatePreScripts;
    }

    public Facts build() {
        final Facts facts = new Facts();
        facts.put("generate_pre_scripts", generatePreScripts);
        // Same key the post-script facts builder uses for its container.
        facts.put("destination_container",destinationContainer);
        return facts;
    }

}
