/*
 * Radio-group listener for the editor page's colour choices. It maps the checked button to a text
 * colour resource for the content editor. It also records the matching NoteColor constant in the
 * adapter's selectedColor, which SaveNoteClickListener later passes into the new note.
 */
package org.ralvoto.note7.notelist;

import android.widget.RadioGroup;

import org.ralvoto.note7.util.NoteColor;
import org.ralvoto.notes7.R;

final class ColorCheckedListener
        implements android.widget.RadioGroup.OnCheckedChangeListener {
    final EditNoteHolder holder;
    final NoteEditAdapter owner;

    ColorCheckedListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    /**
     * Compares the checked id against the ids of this holder's own seven buttons. An id that
     * matches none of them leaves both the text colour and selectedColor unchanged.
     */
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(checkedId == holder.brownRadio.getId()) {
            // Each branch sets the visible text colour and the stored constant together, so the
            // editor's look and the colour that gets saved stay in step.
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_brown));
            owner.selectedColor = NoteColor.BROWN;
        } else if(checkedId == holder.greenRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_green));
            owner.selectedColor = NoteColor.GREEN;
        } else if(checkedId == holder.blueRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_blue));
            owner.selectedColor = NoteColor.BLUE;
        } else if(checkedId == holder.blackRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_black));
            owner.selectedColor = NoteColor.BLACK;
        } else if(checkedId == holder.purpleRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_purple));
            owner.selectedColor = NoteColor.PURPLE;
        } else if(checkedId == holder.redRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_red));
            owner.selectedColor = NoteColor.RED;
        } else if(checkedId == holder.orangeRadio.getId()) {
            holder.contentEditor.setTextColor(owner.context.getResources().getColorStateList(R.color.text_orange));
            owner.selectedColor = NoteColor.ORANGE;
        }
    }
}
