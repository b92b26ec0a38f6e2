/*
 * Maps a file extension to a BlobViewerType and turns binary-like values into an InputStream. The
 * extension lookup reads the "blobViewers" preference from EdgePreferencesStore. When that
 * preference is unset or empty, it falls back to the content identifier registered for the
 * extension. The stream method picks a branch by the value's runtime type and uses the connector
 * only for types it does not recognise.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.IBinaryDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.util.file.FileContentIdentifier;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A helper class providing simple methods to determine the BlobViewerType (opener) for a file.
 *
 */
public class BlobViewerHelper
{
    private BlobViewerHelper()
    {
        // utility class with static methods only
    }
    
    /**
     * Returns the BlobViewerType for specified extension.
     * 
     * @param extension
     *            - file extension
     * @return blob viewer type
     */
    public static BlobViewerType getBlobViewerType( String extension )
    {
        // Stored extensions carry a leading dot while callers pass the bare extension, so "pdf" is
        // compared as ".pdf".
        String dotExtension = "." + extension;
        String extensionViewerText = EdgePreferencesStore.getInstance().getString( "blobViewers" );
        
        // With no stored mapping, the content identifier table is keyed by the bare extension
        // without the dot.
        if( extensionViewerText == null || 0 == extensionViewerText.length() )
        {
            FileContentIdentifier.ContentIdentifier identifier = FileContentIdentifier.getFileContentIdentifier().getContentIdentifiers().get( extension );
            return getDefault( identifier );
        }
        
        // The preference is a flat comma-separated list of pairs, extension then viewer name. For
        // example, ".pdf,System,.txt,Text" splits into four entries, so i visits 0 and 2.
        String[] extensionViewerList = extensionViewerText.split( "," );
        for( int i = 0; i < extensionViewerList.length; i = i + 2 )
        {
            String currentExtension = extensionViewerList[i];
            if( currentExtension.equals( dotExtension ) )
            {
                // The stored name must equal a constant's toString exactly and is case-sensitive,
                // so "System" matches and "system" does not. An unmatched name moves the loop on
                // to later pairs, so a later pair for the same extension can still match.
                for( int j = 0; j < BlobViewerType.values().length; j++ )
                {
                    if( BlobViewerType.values()[j].toString().equals( extensionViewerList[i + 1] ) )
                    {
                        return BlobViewerType.values()[j];
                    }
                }
            }
        }
        // An extension with no usable pair gets DEFAULT here without consulting the content
        // identifier, unlike the empty-preference branch.
        return BlobViewerType.DEFAULT;
    }
    
    /**
     * Returns default BlobViewerType for specified {@link FileContentIdentifier.ContentIdentifier}.
     * 
     * @param contentIdentifier
     *            - {@link FileContentIdentifier.ContentIdentifier}
     * @return {@link BlobViewerType}
     */
    public static BlobViewerType getDefault( FileContentIdentifier.ContentIdentifier contentIdentifier )
    { 
        // A null identifier, meaning no entry for the extension, also yields DEFAULT.
        if (contentIdentifier != null) {
            return contentIdentifier.isSystemViewerDefault() ? BlobViewerType.SYSTEM : BlobViewerType.DEFAULT;
        } else {
            return BlobViewerType.DEFAULT;
        }
    }

    /**
     * Creates a {@link InputStream} based on the value and connection.
     *
     * @param content
     *            {@link Object}
     * @param connector
     *            {@link IConnector}
     * @return {@link InputStream}
     * @throws SQLException
     * @throws FileNotFoundException
     */
    @Deprecated
    public static InputStream getContentStream(final Object content, final IConnector connector) throws SQLException, FileNotFoundException {

        InputStream contentStream = null;


        if (content instanceof byte[]) {
            contentStream = new ByteArrayInputStream((byte[]) content);

        } else if (content instanceof Blob) {
            contentStream = ((Blob) content).getBinaryStream();

        } else if(content instanceof ExtendedBlob) {
            contentStream = ((ExtendedBlob) content).getBinaryStream();

        } else if (content instanceof ByteBuffer) {
            // array() returns the whole backing array, regardless of the buffer's position or
            // limit.
            contentStream = new ByteArrayInputStream(((ByteBuffer) content).array());

        } else if (content instanceof String) {
            // Strings are encoded as UTF-8 bytes.
            contentStream = new ByteArrayInputStream(content.toString().getBytes(StandardCharsets.UTF_8));

        } else {
            // Content must be non-null here, since its class name drives the data type lookup.
            final DbDataType dataType = connector.getDataTypeHelper().getType(content.getClass().getName(), true);

            // Only a type with the binary extension and a binary value convertor yields a stream.
            // Otherwise contentStream stays null.
            if (dataType.containsExtension(BinaryDataType.class) && dataType.getValueConvertor() instanceof IBinaryDataTypeValueConvertor) {
                contentStream = ((IBinaryDataTypeValueConvertor) dataType.getValueConvertor()).getBinaryStream(content, new ConversionPropertiesBuilder(connector)
                        .build());
            }
        }

        // Returns null when no branch produced a stream.
        return contentStream;
    }
}
