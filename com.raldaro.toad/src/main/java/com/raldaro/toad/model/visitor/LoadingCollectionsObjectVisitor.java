/*
 * Visit callback for LoadingCollectionsObject hosts; the parameter is named destination.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.LoadingCollectionsObject;

public interface LoadingCollectionsObjectVisitor {

	void visit(final LoadingCollectionsObject destination);

}
