package com.raldaro.toad.postgre.model.extensions;

import com.raldaro.toad.model.ITableExtension;

/**
 * This class extends the table interface for PostgreSQL-specific functions. For
 * Type table mainly used by Type
 */
public interface IPgTypeTable extends ITableExtension {

}
