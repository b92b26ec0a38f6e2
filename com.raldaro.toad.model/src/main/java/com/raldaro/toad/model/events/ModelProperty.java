/*
 * Empty marker naming which property an event concerns; instances compare by identity.
 */
package com.raldaro.toad.model.events;

public class ModelProperty {

}
