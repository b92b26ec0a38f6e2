/*
 * One displayable warning; ConnectionCheckProcess calls show on the UI thread.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

@FunctionalInterface
public interface IConnectionWarning {

    void show();

}
