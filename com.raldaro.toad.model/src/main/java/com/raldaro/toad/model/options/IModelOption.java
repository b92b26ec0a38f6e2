/*
 * Declares the two strings every option exposes: its script value and display name.
 */
package com.raldaro.toad.model.options;

/**
 * Base-interface for options
 */
public interface IModelOption
{
    String scriptValue();

    String getDisplayName();
}
