package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IQP5Factory;
import com.raldaro.toad.execution.result.statementanalysis.api.ISelectStatementNewColumnKeyPosition;
import com.raldaro.toad.qp5.impl.QP5;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

/**
 * Finds where a key column can be inserted into a SELECT: the end of its select list.
 */
public class SelectStatementNewColumnKeyPosition implements ISelectStatementNewColumnKeyPosition
	{
		private final static String SELECT_LIST_EXPR = "//SELECT/EXPR/SELECT_LIST"; //$NON-NLS-1$
		private final IQP5Factory qp5Factory;

	public SelectStatementNewColumnKeyPosition(IQP5Factory qp5Factory)
		{
			this.qp5Factory = qp5Factory;
		}

	/**
	 * Offset the position where a new column key should be added to a select
	 * statement to make it editable, 
	 * i.e. the end offset of the select list of the statement. 
	 */
	@Override
	@SneakyThrows
	public int getNewColumnKeyPositionOffset(String selectStatement)
		{
			// Returns -1 when no chunk yields a select list.
			int offset = 0;

			// Both the parser and the chunk list are closed even when parsing throws; checked
			// exceptions escape through SneakyThrows.
			try (QP5 qp5 = qp5Factory.createQP5(); ChunkList list = qp5.createChunkList(selectStatement))
				{
					offset = list.executeWithNextChunk(this::getselectListEndOffset).orElse(-1);
				}

			return offset;
		}

	/**
	 * The end offset of the select list of the statement.
	 */
	@SneakyThrows
	private int getselectListEndOffset(Chunk chunk)
		{
			try (XPathIter xPathIter = new XPathIter(SELECT_LIST_EXPR, chunk); PiItem item = xPathIter.getPiItem();)
				{
					if(item != null)
						{
							// End offset equals start plus size, e.g. offset 7 with size 10 gives
							// 17.
							return (int)(item.getOffset() + item.getSize());
						}
				}

			return -1;
		}

	}
