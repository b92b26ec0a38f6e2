/*
 * Names the images this module offers as constants of one enum, grouped by where they appear:
 * toolbar, compare, connection, notification, settings and application.
 */
package com.raldaro.toad.edge.common.images;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * Declares constants only, with no fields, constructor or methods, so whatever image behaviour
 * they have comes from IImageAdapter.
 */
public enum EdgeImageAdapter implements IImageAdapter {

    // Application toolbar
    APPTOOLBAR_ALL_CONNECTIONS,
    APPTOOLBAR_CANCEL,
    APPTOOLBAR_COMPARE,
    APPTOOLBAR_COMPARE_OPEN,
    APPTOOLBAR_CONNECT,
    APPTOOLBAR_CONNECTED,
    APPTOOLBAR_CONNECTION_NEW,
    APPTOOLBAR_DISCONNECT,
    APPTOOLBAR_EXECUTE,
    APPTOOLBAR_EXECUTE_CENTERED,
    APPTOOLBAR_EXECUTE_FROM_CURRENT_POSITION,
    APPTOOLBAR_EXECUTE_SCRIPT,
    APPTOOLBAR_EXECUTE_TO_CURRENT_POSITION,
    APPTOOLBAR_LICENSES,
    APPTOOLBAR_OPEN_QUICKLY,
    APPTOOLBAR_SIGN_IN,
    APPTOOLBAR_SIGN_OUT,
    APPTOOLBAR_USER_ACCOUNT,
    APPTOOLBAR_WORKSHEET,

    // Compare image
    COMPARE_NEW_32,

    // Connection images
    CONNECTION_JDBC,
    CONNECTION_PERFORMANCE,
    CONNECTION_SETTINGS,

    // Notification close buttons
    NOTIFY_CLOSE,
    NOTIFY_CLOSE_HOVER,

    // Settings nodes
    SETTINGS_APPEARANCE,
    SETTINGS_CONTENT_ASSIST,
    SETTINGS_DATABASES,
    SETTINGS_EXPORT,
    SETTINGS_FEEDBACK,
    SETTINGS_FOLDER_PATHS,
    SETTINGS_GENERAL,
    SETTINGS_GRID_OPTIONS,
    SETTINGS_TEMPLATES,

    // Application
    TOAD_ABOUT,
    TOAD_EDGE_PRODUCT_NAME_ABOUT,
    /**
     * The trailing comma after the last constant is legal Java and lets new constants be appended
     * without editing this line.
     */
    TOAD_64,
}
