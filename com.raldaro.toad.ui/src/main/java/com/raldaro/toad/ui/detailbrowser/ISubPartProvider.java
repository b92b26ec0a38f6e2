/*
 * Looks up a child part by model element id, returned as an Optional.
 */
package com.raldaro.toad.ui.detailbrowser;

import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface ISubPartProvider
{
	public Optional<MPart> getSubPart(String modelElementId);
}
