/*
 * Viewer choices whose toString values are the exact names stored in the blobViewers preference
 * and matched by BlobViewerHelper.
 */
package com.raldaro.toad.prefs;

public enum BlobViewerType
{
    DEFAULT
    {
        @Override
        public String toString()
        {
            return "Default";
        }
    },
    SYSTEM
    {
        @Override
        public String toString()
        {
            return "System";
        }
    },
    TEXT
    {
        @Override
        public String toString()
        {
            return "Text";
        }
    }
}
