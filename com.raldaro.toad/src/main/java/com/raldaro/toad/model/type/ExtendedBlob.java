/*
 * Points to a file whose contents are bound as a binary JDBC parameter; setBindParameter opens a
 * stream kept in a field, which close releases, so close must be called once the statement has
 * used it. An empty file is bound as SQL NULL of the stored type code.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ExtendedBlob
{
	private final int dataType;
	private final String filename;
	private FileInputStream sourceStream; //needs to be closed after use
	public static final String BLOB = "{BLOB}";

	public ExtendedBlob(String filename, int dataType)
	{
		this.filename = filename;
		this.dataType = dataType;
	}

	public void close()
	{
		if (sourceStream != null)
		{
			try
			{
				sourceStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			sourceStream = null;
		}
	}

	public InputStream getBinaryStream() throws FileNotFoundException
	{
		File file = new File(getFilename());

		// Each call opens a new stream that the caller owns and must close; it is not the one
		// released by close().
		return new FileInputStream(file);
	}

	public int getDataType()
	{
		return dataType;
	}

	public String getFilename()
	{
		return filename;
	}

	public int getSizeInBytes()
	{
		File file = new File(getFilename());
		// A missing file reports 0 bytes.
		if (file.exists())
		{
			return (int) file.length();
		}

		return 0;
	}

	public void setBindParameter(int parameterIndex, PreparedStatement statement)
	{
		File file = new File(getFilename());
		try
		{
			// The stream is opened even for an empty file and stays in the field until close.
			sourceStream = new FileInputStream(file);
			if (file.length() == 0)
			{
				statement.setNull(parameterIndex, getDataType());
			}
			else
			{
				statement.setBinaryStream(parameterIndex, sourceStream, (int) file.length());
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		if (!Str.isEmpty(filename))
		{
			return filename;
		}
		// Used when no filename is set; same text as BLOB.
		return "{BLOB}";
	}
}
