package com.raldaro.toad.model.info;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;
import com.raldaro.toad.model.IModelType;

import java.util.Date;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class which creates the text info field for database objects
 *
 */
public class ModelInfoCreator {
	private ModelInfoCreator() {
	}

	/**
	 * Creates info text about IDbo
	 * TODO: use generic parameter <T extends IDbo>
	 * @param modelName
	 * @param modelType
	 * @param createTime
	 * @param updateTime
	 * @return the info text, empty if the creation time is unknown
	 */
	public static String getInfo( String modelName, IModelType modelType,
			Date createTime, Date updateTime ) {
		// Obtained before the null checks even though it is unused when createTime is null.
		LegacyTimeFormatter formatter = ConvertorHelper.getInstance()
				.getLecacyTimeFormatter();

		// Without a creation time nothing is reported, even if an update time is present.
		if( createTime != null ) {
			if( updateTime != null ) {
				// Both times present, e.g. "created: <create> last update: <update>", each
				// formatted by the legacy formatter.
				return NLS.bind( "created: {0} last update: {1}",
						new Object[] { formatter.formatDateTime( createTime ),
								formatter.formatDateTime( updateTime ) } );
			}
			// Update time unknown, so only the creation part is shown.
			return NLS.bind( "created: {0}",
					new Object[] { formatter.formatDateTime( createTime ) } );
		}
		return "";
	}
	
}
