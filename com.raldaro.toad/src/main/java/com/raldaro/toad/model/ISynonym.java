package com.raldaro.toad.model;

/**
 * An alias for another database object, looked up by owner and name.
 */
public interface ISynonym extends IDbo {
	
    /**
     * Gets the DBO that the synonym points to. Returns null if the data is unavailable
     * @param forceLoad 
     * @return DBO if available
     */
    public IDbo getDBO(boolean forceLoad);
    
    /**
     * @return the model type of the underlying Dbo that this synonym references, or
     * <code>ModelType.UNDEFINED</code> if the underlying type is unknown.
     */
    public default IModelType getDboType() {
        // Passes true, so this may force the target to load; the filters pass false to avoid that.
        IDbo dbo = getDBO(true);
        // A synonym with no resolvable target reports UNDEFINED rather than null.
        return dbo == null ? ModelType.UNDEFINED : dbo.getType();
    }
    
    /**
     * Gets the name of DBO that the synonym points to
     * @return DBO name
     */
    public String getObjectName();

    /**
     * Gets the owner of the DBO that the synonym points to
     * @return DBO owner
     */
    public String getObjectOwner();
}
