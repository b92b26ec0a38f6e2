/*
 * Hook that edits an explorer label's StyledString for a model and its parent; DEFAULT leaves the
 * string unchanged.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.IDbo;

import org.eclipse.jface.viewers.StyledString;

public interface IObjectExplorerDecorator {
    IObjectExplorerDecorator DEFAULT = (ss, countString, model, parent) -> {};

    void decorate(StyledString ss, String countString, IDbo model, IDbo parent);
}
