/*
 * Aliases the generated resource ids of the check-update and rate buttons.
 */
package org.ralvoto.analytics;

public final class ButtonIds {
    public static final int checkUpdateButton = R.id.btnCheckUpdate;
    public static final int rateButton        = R.id.btnRate;
}
