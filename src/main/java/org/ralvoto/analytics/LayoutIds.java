/*
 * Aliases the generated layout resource id set as TestActivity's content view.
 */
package org.ralvoto.analytics;

public final class LayoutIds {
    public static final int mainLayout = R.layout.activity_main;
}
