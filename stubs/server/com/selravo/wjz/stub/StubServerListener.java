package com.selravo.wjz.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the server stand-in before the first test of a run (surefire's listener), so that every test that
 * starts the app talks to it even when the test itself does not call {@link StubServer#ensureStarted()}.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.ensureStarted();
    }
}
