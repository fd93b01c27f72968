/*
 * Cached widgets of one note list row and the adapter position it currently shows.
 */
package org.ralvoto.note7.notelist;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoteViewHolder {
	TextView contentText;
	TextView timeText;
	TextView deleteText;
	ImageView arrowIcon;
	int position;
}
