/*
 * Asks AppUtils.checkUpdate for the channel's update map and reports through uiHandler. When
 * isUpdateFlag is "1", it stores apkUrl and verChange before sending message 2, so the handler
 * finds them already set. Every other value, including a missing flag, sends message 3.
 */
package org.ralvoto.analytics;

import android.os.Message;

import java.util.Map;

import app.util.AppUtils;

final class UpdateFetchTask implements Runnable {
    final UpdateChecker checker;

    UpdateFetchTask(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        Map map = AppUtils.checkUpdate(checker.context,
                                       AppUtils.getChannel(checker.context));
        if ("1".equals(map.get("isUpdateFlag"))) {
            checker.apkUrl = (String) map.get("apk_url");
            checker.verChange = (String) map.get("ver_change");
            Message msg = new Message();
            msg.what = 2;
            checker.uiHandler.sendMessage(msg);
        } else if ("0".equals(map.get("isUpdateFlag"))) {
            Message msg = new Message();
            msg.what = 3;
            checker.uiHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 3;
            checker.uiHandler.sendMessage(msg);
        }
    }
}
