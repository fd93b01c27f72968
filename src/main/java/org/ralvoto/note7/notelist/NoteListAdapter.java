/*
 * Adapter for the note list rows. Each row shows a note's content in its stored colour and a
 * display time, with a delete text and an arrow. Outside compact mode, every row gets a
 * NoteTouchListener that feeds one shared GestureDetector; its NoteGestureListener reads and
 * writes swipedHolder and touchedHolder here. Compact mode centres the content, hides the time and
 * arrow, and attaches no touch handling.
 */
package org.ralvoto.note7.notelist;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.ralvoto.note7.db.NoteDatabase;
import org.ralvoto.note7.model.Note;
import org.ralvoto.note7.util.DateUtil;
import org.ralvoto.note7.util.NoteColor;
import org.ralvoto.notes7.R;

public final class NoteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List notes;
	Context context;
	NoteDatabase noteStore;
	/**
	 * One detector serves all rows; the row under the finger is told apart through touchedHolder.
	 */
	GestureDetector gestureDetector;
	/**
	 * Row most recently recorded by a qualifying scroll; null until the first one.
	 */
	NoteViewHolder swipedHolder;
	NoteViewHolder touchedHolder;
	/**
	 * When true, rows show centred content only and get no gestures. DeleteNoteClickListener also
	 * sets it once the list becomes empty.
	 */
	boolean compactMode;
	
	public NoteListAdapter(Context context, List notes, boolean compactMode) {
		this.context = context;
		this.notes = notes;
		this.compactMode = compactMode;
		
		inflater = LayoutInflater.from(context);

		noteStore = new NoteDatabase(context);
		
		gestureDetector = new GestureDetector(context, new NoteGestureListener(this, context));
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows; four notes give 4.
		return this.notes != null && this.notes.size() != 0 ? this.notes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        NoteViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_note, null);

            holder = new NoteViewHolder();
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
            holder.deleteText = (TextView)convertView
                    .findViewById(R.id.tv_delete);
            holder.arrowIcon = (ImageView)convertView
                    .findViewById(R.id.iv_arrow);
			
			convertView.setTag(holder);
		} else {
            holder = (NoteViewHolder) convertView.getTag();

            // A recycled row starts with its delete text hidden and arrow shown, so a swipe state
            // does not carry over to the note it now displays.
            holder.deleteText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
		}

        // Stored so the gesture handlers can find the note behind the touched row.
        holder.position = position;

        holder.contentText.setText(((Note) notes.get(position)).getContent());
        holder.contentText.setTextColor(context.getResources()
                .getColorStateList(
                        NoteColor.getTextColorRes(((Note) notes.get(position))
                                .getColor())));

        Date date = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss",
                ((Note) notes.get(position)).getTime());




        if(this.compactMode == true){
            // compact mode: centered content only, no time and no arrow
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.contentText.setLayoutParams(layoutParams);
            holder.contentText.setGravity(Gravity.CENTER);

            holder.timeText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // When the parsed date is null the time label is blanked. Otherwise the display text is
        // built from the raw stored string.
        if (date != null) {
            holder.timeText.setText(DateUtil.getDisplayTime(
                    ((Note) notes.get(position)).getTime(), context));
        } else {
            holder.timeText.setText("");
        }

        // A recycled view keeps any touch listener it already had, because nothing is attached in
        // compact mode.
        if(this.compactMode == false){
            convertView.setOnTouchListener(new NoteTouchListener(this));
        }

		return convertView;
	}

}
