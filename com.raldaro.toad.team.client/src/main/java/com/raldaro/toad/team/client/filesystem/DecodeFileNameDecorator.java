/*
 * Reverses file-name escaping by URL-decoding the wrapped name as UTF-8 on every read.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.util.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes a name that was escaped to be used as a file name.
 */
public class DecodeFileNameDecorator implements IRepositoryObjectName {

	private final IRepositoryObjectName objectName;

	public DecodeFileNameDecorator(IRepositoryObjectName objectName) {
		this.objectName = objectName;
	}

	@Override
	public String getName() {
		String name;
		try {
			// For example "%41bc" decodes to "Abc", and a "+" becomes a space.
			name = URLDecoder.decode(objectName.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.getLogger(this.getClass()).error(e);
			// Falls back to the undecoded name.
			name = objectName.getName();
		}
		return name;
	}
	
}
