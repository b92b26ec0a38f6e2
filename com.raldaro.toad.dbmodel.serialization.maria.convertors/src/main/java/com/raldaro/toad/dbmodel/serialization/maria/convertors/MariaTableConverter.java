/*
 * Turns a serialized Table's properties into MySqlTableOptions, reusing the MySQL table converter
 * for everything else. Plain properties are copied across one by one. The engine name is resolved
 * against MariaEngine's enum, while the row format uses the MySQL row format enum. Stats,
 * compression and encryption strings become option extensions, but only when they are non-empty.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlEncryptionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlTableConverter;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTableProperties;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

public class MariaTableConverter extends MySqlTableConverter {

  /**
   * Builds the MariaDB table options from the serialized table properties.
   * 
   * @param table
   *          serialized table
   * @return table options; empty options when the table has no properties
   */
  protected MySqlTableOptions convertTableOptions(Table table) {
    // Without properties, the untouched model from getTableOptionsModel is returned, so nothing is
    // copied or cast.
    if (table.getProperties() == null) {
      return getTableOptionsModel();
    }

    MySqlTableOptions options = getTableOptionsModel();
    // Requires MySqlTableProperties; the registry's TablePropertiesDeserializer produces that
    // class when reading JSON.
    MySqlTableProperties properties = (MySqlTableProperties) table.getProperties();
    options.setDynamicProperties(properties.getDynamicProperties());
    options.setAutoIncrement(properties.getAutoIncrement());

    options.setAvgRowLength(properties.getAvgRowLength());
    options.setCharset(properties.getCharset());
    options.setChecksum(properties.getCheckSum());
    options.setCollate(properties.getCollate());
    // The comment is taken from the Table itself, not from its properties.
    options.setComment(table.getComment());
    options.setConnection(properties.getConnection());
    options.setDataDirectory(properties.getDataDirectory());
    options.setDelayKeyWrite(properties.getDelayKeyWrite());

    // A null or empty engine leaves the engine of the model from getTableOptionsModel unchanged.
    if (properties.getEngine() != null && !properties.getEngine().isEmpty()) {
      options.setEngine(new MariaEngine(EnumHelper.stringToEnum(properties.getEngine(), MariaEngine.MariaEngineEnum.class)));
    }

    options.setIndexDirectory(properties.getIndexDirectory());
    options.setInsertMethod(properties.getInsertMethod());
    options.setKeyBlockSize(properties.getKeyBlockSize());
    options.setMaxRow(properties.getMaxRows());
    options.setMinRow(properties.getMinRows());
    options.setPackKeys(properties.getPackKeys());
    options.setPassword(properties.getPassword());

    // A null or empty row format leaves the model's row format unchanged.
    if (properties.getRowFormat() != null && !properties.getRowFormat().isEmpty()) {
      options.setRowFormat(new MySqlRowFormat(
          EnumHelper.stringToEnum(properties.getRowFormat(), MySqlRowFormat.MySqlRowFormatEnum.class)));
    }

    options.setTablespaceName(properties.getTablespaceName());
    options.setTablespaceStorage(properties.getTablespaceStorage());
    options.setUnions(properties.getUnions());

    // Each of the five values below adds one extension when Str.isEmpty is false, in the order
    // auto recalc, persistent, sample pages, compression, encryption. For example, with
    // statsPersistent "1" and the rest empty, the options get exactly one extension.
    String statsAutoRecalc = ((MySqlTableProperties) table.getProperties()).getStatsAutoRecalc();

    if (!Str.isEmpty(statsAutoRecalc)) {
      options.addOptionsExtension(new MySqlStatsAutoRecalcExtension(statsAutoRecalc));
    }

    String statsPersistent = ((MySqlTableProperties) table.getProperties()).getStatsPersistent();

    if (!Str.isEmpty(statsPersistent)) {
      options.addOptionsExtension(new MySqlStatsPersistentExtension(statsPersistent));
    }

    String statsSamplePages = ((MySqlTableProperties) table.getProperties()).getStatsSamplePages();

    if (!Str.isEmpty(statsSamplePages)) {
      options.addOptionsExtension(new MySqlStatsSamplePagesExtension(statsSamplePages));
    }

    String compression = ((MySqlTableProperties) table.getProperties()).getCompression();

    if (!Str.isEmpty(compression)) {
      options.addOptionsExtension(new MySqlCompresionExtension(compression));
    }

    String encryption = ((MySqlTableProperties) table.getProperties()).getEncryption();

    if (!Str.isEmpty(encryption)) {
      options.addOptionsExtension(new MySqlEncryptionExtension(encryption));
    }

    return options;
  }

}
