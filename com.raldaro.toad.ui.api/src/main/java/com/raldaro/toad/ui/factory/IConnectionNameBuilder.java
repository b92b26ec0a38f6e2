/*
 * Builds a connection name as a string; implementations decide its inputs.
 */
package com.raldaro.toad.ui.factory;

public interface IConnectionNameBuilder {

    String build();
}
