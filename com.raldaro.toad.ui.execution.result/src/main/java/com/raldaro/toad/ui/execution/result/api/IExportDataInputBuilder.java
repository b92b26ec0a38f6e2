/*
 * Collects cells together with their data models through addCell, and build returns the resulting
 * list of export DTOs.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

import java.util.List;

public interface IExportDataInputBuilder {
    List<IStatementResultExportDTO> build();

    void addCell(IDataModelCell cell, IDataModel dataModel);
}
