/*
 * One reusable step of version-control decoration applied to a label's IDecoration.
 */
package com.raldaro.toad.team.ui.decorators;

import org.eclipse.jface.viewers.IDecoration;

public interface IVcsDecorator {
	public void decorate(IDecoration decoration);
}
