package com.raldaro.toad.execution.result.datamodel.api;

/**
 * Single-method interface, so a lambda can be used wherever a fetch listener is expected.
 */
public interface IFetchListener {

    /**
     * Method invoked when an a fetch event of the data model is executed
     *
     * @param evt fetch event
     */
    void fetchStateChanged(FetchEvent evt);

}
