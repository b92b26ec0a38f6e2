/*
 * Lets an integration report whether the product runs standalone.
 */
package com.raldaro.toad.configuration;

public interface IIntegrationConfiguration
{
    boolean isStandalone();
}
