package com.raldaro.toad.configuration;

import java.io.File;

/**
 * Point out the representation of the default document path.
 */
public class DefaultDocumentPath implements IDefaultDocumentPath{
    String userHome;
    String productName;

    public static DefaultDocumentPath create(String userHome, String productName){
        return new DefaultDocumentPath(userHome, productName);
    }

    /**
     * Constructs a new {@code DefaultDocumentPath} corresponding to given arguments.
     * @param userHome the given user home path.
     * @param productName the given product name.
     * @see DefaultDocumentPath#create(String, String)
     */
	DefaultDocumentPath(String userHome, String productName)
	{
        this.userHome = userHome;
        this.productName = productName;
	}

	@Override
	public String get()
	{
        // Builds the path from parts, for example home "/u" and product "P" give "/u/Documents/P"
        // with the platform separator.
        return this.userHome + File.separator + "Documents" + File.separator + productName;
	}
}
