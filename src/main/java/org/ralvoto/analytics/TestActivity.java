/*
 * Hosts the update checker. Creating the activity runs the once-a-day check. The check button
 * starts a fetch on a new background thread, and the rate button calls rateApp. onStop dismisses
 * any update dialog that is still showing, so it does not outlive the visible activity.
 */
package org.ralvoto.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TestActivity extends Activity
        implements
        View.OnClickListener {
    Button checkUpdateButtonView;
    Button rateButtonView;
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainLayout);
        updateChecker = new UpdateChecker(this);
        updateChecker.checkForUpdates();
        checkUpdateButtonView = (Button) findViewById(ButtonIds.checkUpdateButton);
        rateButtonView = (Button) findViewById(ButtonIds.rateButton);
        checkUpdateButtonView.setOnClickListener(this);
        rateButtonView.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        if (updateChecker.dialog != null && updateChecker.dialog.isShowing()) {
            updateChecker.dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ButtonIds.checkUpdateButton) {
            // Setting checkDone before the fetch makes a no-update result show a toast; while it
            // is false, the handler drops that result.
            updateChecker.checkDone = true;
            new Thread(new UpdateFetchTask(updateChecker)).start();
        } else if (id == ButtonIds.rateButton) {
            updateChecker.rateApp();
        }
    }
}
