package com.raldaro.toad.ui.images;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * An image registered at runtime under a name, such as a decorated icon.
 */
public class NamedImageAdapter implements IImageAdapter {

    /**
     * Only the name is kept; IconFactory registers the decorated image before it makes this
     * adapter.
     */
    private final String name;

    public NamedImageAdapter(String name) {
        this.name = name;
    }

    @Override
    public String name() {
        return name;
    }
}
