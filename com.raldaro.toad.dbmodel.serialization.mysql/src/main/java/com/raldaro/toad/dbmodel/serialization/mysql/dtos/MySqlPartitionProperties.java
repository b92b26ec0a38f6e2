/*
 * Plain get/set bean with no checks or defaults: every field starts null and each setter stores
 * its argument as passed, so the partition options travel as raw text except the row limits. The
 * MySQL-only options sit on top of whatever PartitionProperties holds, with one expression string
 * and a separate value list.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.PartitionProperties;

import java.math.BigDecimal;
import java.util.List;

/**
 * Options of one MySQL partition or subpartition; expression and valueList are the VALUES LESS THAN / VALUES IN of a partition.
 */
public class MySqlPartitionProperties extends PartitionProperties {

	private String expression;
	private List<String> valueList;
	private String comment;
	private String engine;
	private String tablespaceName;
	private String nodegroup;
	private String dataDirectory;
	private String indexDirectory;
	/**
	 * BigDecimal, so row limits of any size are stored without overflow.
	 */
	private BigDecimal maxRows;
	private BigDecimal minRows;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public List<String> getValueList() {
		return valueList;
	}

	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list show in
	 * this DTO.
	 */
	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getTablespaceName() {
		return tablespaceName;
	}

	public void setTablespaceName(String tablespaceName) {
		this.tablespaceName = tablespaceName;
	}

	public String getNodegroup() {
		return nodegroup;
	}

	public void setNodegroup(String nodegroup) {
		this.nodegroup = nodegroup;
	}

	public String getDataDirectory() {
		return dataDirectory;
	}

	public void setDataDirectory(String dataDirectory) {
		this.dataDirectory = dataDirectory;
	}

	public String getIndexDirectory() {
		return indexDirectory;
	}

	public void setIndexDirectory(String indexDirectory) {
		this.indexDirectory = indexDirectory;
	}

	public BigDecimal getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(BigDecimal maxRows) {
		this.maxRows = maxRows;
	}

	public BigDecimal getMinRows() {
		return minRows;
	}

	public void setMinRows(BigDecimal minRows) {
		this.minRows = minRows;
	}
}
