package com.raldaro.toad.configuration;

/**
 * <p>Defines the representation of the default document path.</p>
 * @see com.raldaro.toad.configuration.DefaultDocumentPath
 */
public interface IDefaultDocumentPath{
    /**
     * Retrieves the location where the document has to start.
     * @return a resolved location.
     * @see com.raldaro.toad.configuration.DefaultDocumentPath#get()
     */
    String get();
}
