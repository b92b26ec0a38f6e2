/*
 * Marker loader DTO with no fields; only its type carries information.
 */
package com.raldaro.toad.compare.ui.editor.dto;

public class RepositoryModelLoaderDto implements IModelLoaderDto
{
}
