package com.raldaro.toad.postgre.model;

/**
 * Sequence variant with no members beyond IPgSequence.
 */
public interface IPg10Sequence extends IPgSequence {

// inherits all the getters defined in IPgSequence for the time being.

}
