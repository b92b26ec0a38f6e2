package com.raldaro.toad.dbmodel.api;

/**
 * Is used by {@link IObject} implementations which are build in as part of procedural objects (function, procedure, ...)
 */
public interface IProceduralObject extends IContainedObject {

    /**
     * Returns code source from dbo
     */
    public String getSource();

    /**
     * Sets code source to dbo.
     * BE CAREFUL!!! - by using this method you are able to replace source which already exist in dbo (and does no commit changes into database)
     * @param source
     */
    public void setSource(String source);
}
