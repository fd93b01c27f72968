/*
 * View holder for one page of the note editor. NoteEditAdapter.getView fills these fields once per
 * inflated page and stores the holder as the view's tag. The page's listeners reach the editor,
 * colour buttons and header through it.
 */
package org.ralvoto.note7.notelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.ralvoto.note7.view.LinedEditText;
import org.ralvoto.note7.view.MyLinearLayout;
import org.ralvoto.note7.view.UINavigation;

final class EditNoteHolder {
    final NoteEditAdapter owner;
    LinearLayout actionLayout;
    ImageView actionIcon;
    LinedEditText contentEditor;
    RadioGroup colorGroup;
    RadioButton brownRadio;
    RadioButton greenRadio;
    RadioButton blueRadio;
    RadioButton blackRadio;
    RadioButton purpleRadio;
    RadioButton redRadio;
    RadioButton orangeRadio;
    TextView rightText;
    MyLinearLayout container;
    TextView monthDayText;
    TextView hourMinuteText;
    TextView readableTimeText;
    /**
     * Navigation bar. leftLayout and rightText are looked up inside this view rather than the
     * whole page.
     */
    UINavigation navigation;
    LinearLayout leftLayout;
    ImageView rightIcon;
    LinearLayout headerLayout;
    ImageView removeIcon;

    EditNoteHolder(NoteEditAdapter noteEditAdapter) {
        owner = noteEditAdapter;
    }
}
