/*
 * Callback for a dialog's cancel outcome; the flag is a boxed Boolean, so it can be null.
 */
package mobi.ralvoto.guide.common;

public interface DialogCancelListener {
    void onCanceled(Boolean canceled);
}
