/*
 * Adapter that builds the note-editor pages: one per note, or a single page for a new note when
 * the list is null. getView inflates the editor layout and caches its widgets in an
 * EditNoteHolder. It then wires either new-note listeners or edit listeners bound to the page's
 * position. The chosen colour lives in selectedColor, which is shared by all pages, written by
 * getView and ColorCheckedListener, and read when a new note is saved.
 */
package org.ralvoto.note7.notelist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.ralvoto.note7.db.NoteDatabase;
import org.ralvoto.note7.model.Note;
import org.ralvoto.note7.util.DateUtil;
import org.ralvoto.note7.util.NoteColor;
import org.ralvoto.note7.view.LinedEditText;
import org.ralvoto.note7.view.MyLinearLayout;
import org.ralvoto.note7.view.UINavigation;
import org.ralvoto.notes7.R;

public final class NoteEditAdapter extends BaseAdapter implements
		View.OnClickListener {
	LayoutInflater inflater;
	/**
	 * NoteColor constant for the note being edited; it starts at 0. Because it is shared across
	 * pages, binding a neighbouring page with a stored colour overwrites it.
	 */
	int selectedColor;
	/**
	 * Notes to page through. Null puts every page into new-note mode.
	 */
	List notes;
	Context context;
	NoteDatabase noteStore;

	private FlipViewController flipView;
	private int currentPage = 1;
	

	public NoteEditAdapter(Context context, List notes) {
		this.selectedColor = 0;

		this.notes = notes;
		this.context = context;

		inflater = LayoutInflater.from(this.context);

		noteStore = new NoteDatabase(context);
	}

	public void setFlipView(FlipViewController flipView) {
		this.flipView = flipView;
	}
	
	@Override
	public int getCount() {
		// A null or empty list still reports one page; for example, size 0 gives 1 and three notes
		// give 3.
		return notes != null && notes.size() != 0 ? notes.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a Note.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		EditNoteHolder holder;
		// Views without a holder tag are inflated fresh; recycled views reuse the holder cached in
		// their tag.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.activity_edit_note, null);

			holder = new EditNoteHolder(this);
			holder.navigation = (UINavigation) convertView
					.findViewById(R.id.navigation);
			holder.leftLayout = (LinearLayout) holder.navigation
					.findViewById(R.id.ll_left);
			holder.leftLayout.setVisibility(View.VISIBLE);
			// The back area is forced visible and routed to onClick, which finishes the hosting
			// activity.
			holder.leftLayout.setOnClickListener(this);

			holder.container = (MyLinearLayout) convertView
					.findViewById(R.id.ll_container);
			holder.rightText = (TextView) holder.navigation
					.findViewById(R.id.tv_right);
			holder.headerLayout = (LinearLayout) holder.container
					.findViewById(R.id.ll_header);
			holder.removeIcon = (ImageView) convertView
					.findViewById(R.id.iv_remove);
			holder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_aciton);
			holder.contentEditor = (LinedEditText) convertView
					.findViewById(R.id.let_content);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.iv_action);
			holder.actionIcon.setOnClickListener(this);
			holder.colorGroup = (RadioGroup) convertView
					.findViewById(R.id.rg_color);
			holder.brownRadio = (RadioButton) convertView
					.findViewById(R.id.rb_brown);
			holder.greenRadio = (RadioButton) convertView
					.findViewById(R.id.rb_green);
			holder.blueRadio = (RadioButton) convertView
					.findViewById(R.id.rb_blue);
			holder.blackRadio = (RadioButton) convertView
					.findViewById(R.id.rb_black);
			holder.purpleRadio = (RadioButton) convertView
					.findViewById(R.id.rb_purple);
			holder.redRadio = (RadioButton) convertView
					.findViewById(R.id.rb_red);
			holder.orangeRadio = (RadioButton) convertView
					.findViewById(R.id.rb_orange);

			holder.readableTimeText = (TextView) convertView
					.findViewById(R.id.tv_readable_time);
			holder.monthDayText = (TextView) convertView
					.findViewById(R.id.tv_month_day);
			holder.hourMinuteText = (TextView) convertView
					.findViewById(R.id.tv_hour_minite);

			// The tag is what the recycled branch reads back on later binds.
			convertView.setTag(holder);
			
		} else {
			holder = (EditNoteHolder) convertView.getTag();

			// a negative top padding hides the header while the container is collapsed
			if (holder.container.isShow == false) {
				holder.headerLayout.setPadding(0, -59, 0, 0);
			} else {
				// An expanded container shows the header at its natural position.
				holder.headerLayout.setPadding(0, 0, 0, 0);
			}
		}

		// New-note mode: Done is shown, the keyboard is raised, and the date label shows the
		// current time.
		if (notes == null) {
			holder.rightText.setVisibility(View.VISIBLE);
			holder.rightText.setText(this.context.getResources().getString(
					R.string.done));

			Timer timer = new Timer();
			// A one-shot Timer runs ShowKeyboardTask 500 ms later on the timer's own thread.
			timer.schedule(new ShowKeyboardTask(this), 500);

			Date date = new Date();
			// Two spaces separate the date from HH:mm. Stored note times use one space and include
			// seconds.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			holder.monthDayText.setText(fmt.format(date));

			holder.rightText.setOnClickListener(new SaveNoteClickListener(this, holder));

			holder.removeIcon.setOnClickListener(new NewNoteRemoveClickListener(this, holder));

			holder.actionIcon.setOnClickListener(new NewNoteActionClickListener(this, holder));
			holder.actionIcon.setSelected(true);
			// Clicks must be disabled after setOnClickListener, because setting a click listener
			// makes the view clickable again.
			holder.actionIcon.setClickable(false);

			ContentTextWatcher textWatcher = new ContentTextWatcher(this, holder);
			// Each bind of this page adds another watcher to the content editor;
			// addTextChangedListener does not replace earlier ones.
			holder.contentEditor.addTextChangedListener(textWatcher);

			holder.rightIcon.setOnClickListener(new NewNoteRightIconClickListener(this, holder));

		} else {
			// Existing-note mode: INVISIBLE hides Done but keeps its space in the navigation bar.
			holder.rightText.setVisibility(View.INVISIBLE);
			holder.rightText.setText(this.context.getResources().getString(
					R.string.done));

			holder.contentEditor.setText(((Note) notes.get(position)).getContent());
			// Not focusable, so the shown content cannot be typed into or raise the keyboard until
			// focus is enabled again.
			holder.contentEditor.setFocusable(false);

			// The stored time uses the pattern yyyy-MM-dd HH:mm:ss. It is reparsed and shown
			// without seconds.
			Date date = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss",
					((Note) notes.get(position)).getTime());
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			holder.monthDayText.setText(fmt.format(date));

			// The page's position is captured in these listeners, so saving, removing and the
			// action icon act on this note.
			holder.rightText.setOnClickListener(new EditDoneClickListener(this, position, holder));

			holder.rightIcon.setOnClickListener(new RightIconClickListener(this, holder));

			holder.removeIcon.setOnClickListener(new RemoveNoteClickListener(this, holder, position));

			holder.actionIcon.setOnClickListener(new ActionIconClickListener(this, position));

			// Restores the note's stored colour by checking its radio, recording it in
			// selectedColor and tinting the text. A colour outside the seven constants changes
			// none of these, so selectedColor keeps the value from whichever page was bound
			// before.
			if (((Note) notes.get(position)).getColor() == NoteColor.BROWN) {
				holder.brownRadio.setChecked(true);
				selectedColor = NoteColor.BROWN;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_brown));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.GREEN) {
				holder.greenRadio.setChecked(true);
				selectedColor = NoteColor.GREEN;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_green));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.BLUE) {
				holder.blueRadio.setChecked(true);
				selectedColor = NoteColor.BLUE;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_blue));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.BLACK) {
				holder.blackRadio.setChecked(true);
				selectedColor = NoteColor.BLACK;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_black));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.PURPLE) {
				holder.purpleRadio.setChecked(true);
				selectedColor = NoteColor.PURPLE;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_purple));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.RED) {
				holder.redRadio.setChecked(true);
				selectedColor = NoteColor.RED;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_red));
			} else if (((Note) notes.get(position)).getColor() == NoteColor.ORANGE) {
				holder.orangeRadio.setChecked(true);
				selectedColor = NoteColor.ORANGE;
				holder.contentEditor.setTextColor(context.getResources()
						.getColorStateList(R.color.text_orange));
			}
		}

		// Attached last in both modes. It replaces the group's previous listener on a recycled
		// view, so the listener always refers to this holder.
		holder.colorGroup
				.setOnCheckedChangeListener(new ColorCheckedListener(this,
						holder));

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Only the back area's id is handled; any other id does nothing.
		switch (view.getId()) {
		case R.id.ll_left:
			((Activity) this.context).finish();
			break;
		}
	}
}
