/*
 * Produces the drop fact for procedures by delegating to DropModelFactsBuilder with PROCEDURE. The
 * fact key therefore comes from that builder's drop_%s pattern.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jeasy.rules.api.Facts;

public class DropProcedureFactsBuilder {
	
	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;
	
	public DropProcedureFactsBuilder(boolean isSource, List<IModelDifference> differences) {
		Objects.requireNonNull(differences);
		this.isSource = isSource;
		this.differences.addAll(differences);		
	}
	
	public Facts build() {
		// The delegate copies the list a second time and runs its own null checks.
		return new DropModelFactsBuilder(isSource, differences, 
				DatabaseObjectType.PROCEDURE).build();
	}
}
