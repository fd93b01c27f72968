/*
 * Aliases generated string ids for the update dialog's title and buttons and for the no-update
 * toast.
 */
package org.ralvoto.analytics;

public final class StringIds {
    public static final int cancelButtonText = R.string.strCancel;
    public static final int noUpdateMessage  = R.string.strNoUpdate;
    public static final int updateButtonText = R.string.strUpdate;
    public static final int updateTitle      = R.string.strUpdateTitle;
}
