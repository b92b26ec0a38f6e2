/*
 * Copies an executable object's argument list into an array for a structured viewer. Any other
 * input, null included, gives an empty array, so the viewer shows no rows.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.run.AbstractExecutableObject;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The arguments of an executable, in argument order.
 */
public class ArgumentsContentProvider implements IStructuredContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof AbstractExecutableObject) {
            return ((AbstractExecutableObject) inputElement).getArguments().toArray();
        }
        return new Object[0];
    }
}
