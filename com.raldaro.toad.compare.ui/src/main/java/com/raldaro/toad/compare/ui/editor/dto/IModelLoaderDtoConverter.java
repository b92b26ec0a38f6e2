/*
 * Contract between one kind of model loader and its DTO; the two isSuitableFor overloads let a
 * caller pick the converter before calling the matching convert method.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.dbmodel.api.IContainer;

public interface IModelLoaderDtoConverter
{
    boolean isSuitableFor(IModelLoader loader);

    boolean isSuitableFor(IModelLoaderDto loader);

    IModelLoaderDto convertToDto(IModelLoader model);

    IModelLoader convertToModel(IModelLoaderDto loader, IContainer container);
}
