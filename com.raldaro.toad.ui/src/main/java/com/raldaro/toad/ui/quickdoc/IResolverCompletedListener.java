/*
 * Callback that receives the finished documentation text once a resolver's pending loads complete.
 */
package com.raldaro.toad.ui.quickdoc;

@FunctionalInterface
public interface IResolverCompletedListener {
    void completed(String doc);
}
