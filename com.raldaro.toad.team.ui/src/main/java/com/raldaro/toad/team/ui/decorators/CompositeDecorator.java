/*
 * Applies a fixed list of IVcsDecorator instances to one IDecoration as if they were a single
 * decorator.
 */
package com.raldaro.toad.team.ui.decorators;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;

public class CompositeDecorator implements IVcsDecorator {
	
	private final List<IVcsDecorator> decorators;
	
	public CompositeDecorator(IVcsDecorator ... decorators) {
		this.decorators = Arrays.asList(decorators);
	}

	@Override
	public void decorate(IDecoration decoration) {
		
		// Runs in constructor argument order; with no arguments the decoration is left untouched.
		for (IVcsDecorator decorator : decorators) {
			decorator.decorate(decoration);
		}
		
	}

}
