/*
 * Contract for anything that produces documentation text through getDoc.
 */
package com.raldaro.toad.ui.quickdoc;

public interface IDocResolver {
    String getDoc();
}
