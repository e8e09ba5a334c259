/*
 * Runs message handling on the main thread through a callback object instead of a Handler
 * subclass: every message sent or posted here is handed to that object's handleMsg.
 */
package io.dcloud.feature.ad.csj;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper Handler that forwards each message to an IHandler. The IHandler is held strongly:
 * callers pass an anonymous object that nothing else references, and the delayed fallback message
 * must still reach it.
 */
public class WeakHandler extends Handler {
    private final IHandler mHandler;

    public WeakHandler(IHandler handler) {
        // Fixed to the main looper, so handleMsg runs on the UI thread whichever thread builds the
        // handler or sends to it.
        super(Looper.getMainLooper());
        mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        mHandler.handleMsg(msg);
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
