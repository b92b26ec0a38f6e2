/*
 * Holds one completion entry: its display string, the database object, image name and synonym it
 * came from, all in final public fields set once by the constructor.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISynonym;

public class ContentAssistModel {

    public final String string;
    public final String imageName;
    public final IDbo model;
    public final ISynonym synonym;

    public ContentAssistModel(String string, IDbo model, String imageName, ISynonym synonym) {
        this.string = string;
        this.model = model;
        this.imageName = imageName;
        this.synonym = synonym;
    }

}
