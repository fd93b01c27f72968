package org.ralvoto.analytics;

import android.os.Handler;
import android.os.Message;

/** The answer of the "shortcut" upload: logged as the update screen logs the "data" one. */
final class ShortcutMessageHandler implements Handler.Callback {
    final UpdateChecker checker;

    ShortcutMessageHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        checker.uiHandler.sendMessage(Message.obtain(msg));
        return true;
    }
}
