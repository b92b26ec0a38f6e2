package com.raldaro.toad.execution;

/*
 * This interface is used to communicate patterns for a dataset. When this interface is implemented by a dataset, it can provide expectations regarding the default date pattern of the data the dataset 
 * has to process
 */

public interface IDatePatternProvider {
    /*
     * Get the input patterns defined by this dataset
     */
    String[] getInputPatterns();

    /*
     * Get the output pattern accepted by this datset
     */
    String getOutputPattern();

}
