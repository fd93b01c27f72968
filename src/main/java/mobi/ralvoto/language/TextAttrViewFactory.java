/*
 * Acts as a layout inflater factory for views whose "text" attribute is a resource reference. It
 * creates such a view from the framework widget or view packages. It then sets the text through
 * the inflating context's getString, so the text follows whatever Resources that context returns.
 * Returning null leaves creation to the inflater's default path.
 */
package mobi.ralvoto.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TextAttrViewFactory implements LayoutInflater.Factory {
    
    final String[] viewPackagePrefixes = { 
    		"android.widget.",
    		"android.view." 
    };

    @Override
    public final View onCreateView(final String name, final Context context, final AttributeSet attrs) {
        int textId = 0;

        // Only the first "text" attribute is looked at; a literal text leaves the view to the default inflater
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!"text".equals(attrs.getAttributeName(i))) {
                continue;
            }
            String attrText = attrs.getAttributeValue(i);
            if (attrText.startsWith("@")) {
                // Compiled layouts report references as "@" followed by the decimal id, so
                // "@2131034112" becomes 2131034112.
                textId = Integer.parseInt(attrText.substring(1));
            }
            break;
        }

        if (textId == 0) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;

        // Each prefix is tried in turn. For example, "TextView" is tried as
        // "android.widget.TextView", then "android.view.TextView". A missing class moves on to the
        // next prefix.
        for (String prefix : viewPackagePrefixes) {
            try {
                view = inflater.createView(name, prefix, attrs);

                if (view == null) {
                    continue;
                }

                try {
                    Method setText = view.getClass()
                            .getMethod("setText", CharSequence.class);

                    if (setText == null) {
                        return view;
                    }
                    try {
                        // The text is read through the context, so a context whose Resources
                        // redirect strings shows the translated text.
                        setText.invoke(view, context.getString(textId));
                        return view;
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    } catch (InvocationTargetException e) {
                    }
                } catch (SecurityException e1) {
                } catch (NoSuchMethodException e1) {
                }
                // A view without setText(CharSequence), or one whose call failed, is returned as
                // created from its attributes.
                return view;
            } catch (InflateException e) {
            } catch (ClassNotFoundException e) {
            }
        }

        // This is null when no prefix produced a view, and then the inflater falls back to its own
        // creation.
        return view;
    }

}
