/*
 * Declares an empty final class with no fields or methods.
 */
package mobi.ralvoto.guide;

public final class Placeholder
{
}
