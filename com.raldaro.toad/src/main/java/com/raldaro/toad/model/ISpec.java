package com.raldaro.toad.model;

/**
 * Interface for a specs of packages and types
 */
public interface ISpec extends ICompilable {

    /**
     * Body of package or type
     *
     * @return a body for specification if exists, otherwise null
     */
    public IBody getBody();

    /**
     * Get the source code for this object
     *
     * @return the source code
     */
    public String getSource();

}
