/*
 * Application subclass that adds no state or behaviour of its own.
 */
package org.ralvoto.note7;

import android.app.Application;

public class RalvotoNote extends Application {

	
}
