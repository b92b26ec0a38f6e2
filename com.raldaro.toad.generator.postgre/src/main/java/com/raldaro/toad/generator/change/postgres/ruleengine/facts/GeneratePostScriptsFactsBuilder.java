/*
 * Puts the post-script switch, the destination container and the name of the current container
 * into a new Facts object under fixed keys that rules look up.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IContainer;

import org.jeasy.rules.api.Facts;

public class GeneratePostScriptsFactsBuilder {

    private final IContainer destinationContainer;
    private final boolean generatePostScripts;
    private final String currentContainerName;

    public GeneratePostScriptsFactsBuilder(IContainer destinationContainer, boolean generatePostScripts, String currentContainerName) {
        this.destinationContainer = destinationContainer;
        this.generatePostScripts = generatePostScripts;
        this.currentContainerName = currentContainerName;
    }

    public Facts build() {
        final Facts facts = new Facts();
        facts.put("generate_post_scripts", generatePostScripts);
        facts.put("destination_container",destinationContainer);
        // Unlike the other two keys, this one holds the container's name String, not a container.
        facts.put("current_destination_container",currentContainerName);
        return facts;
    }

}
