/*
 * Marker subtype of IFunction with no added members, so IFunction filters match it.
 */
package com.raldaro.toad.model;

public interface ITriggerFunction extends IFunction {

   
}
