/*
 * Declares an empty final class with no constants or methods.
 */
package org.ralvoto.analytics;

public final class AnalyticsConstants {
}
