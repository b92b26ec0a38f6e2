package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Abstract base for dialect-specific index settings; it declares no fields itself.
 */
public abstract class IndexProperties extends  AbstractDto{}
