/*
 * Checks that the receiver registered at app start consumes sticky enter events sent over the
 * default EventBus: a type 0 event is removed once handled, while a type 4 event is left on the
 * bus.
 */
package com.selravo.wjz.op.nav;

import com.selravo.wjz.op.event.MainViewEnterEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MainViewEventReceiverTest {

    /** The app's start registers the receiver: a known enter event is handled and cleared, type 4 stays. */
    @Test
    public void enterEventsReachTheReceiverRegisteredAtStart() {
        new MainViewEnterEvent.Builder().setType(0).buildEvent().send();
        assertNull(EventBus.getDefault().getStickyEvent(MainViewEnterEvent.class));
        new MainViewEnterEvent.Builder().setType(4).buildEvent().send();
        assertNotNull(EventBus.getDefault().getStickyEvent(MainViewEnterEvent.class));
        // The sticky type 4 event would otherwise stay on the shared default bus and be seen by
        // later tests.
        EventBus.getDefault().removeStickyEvent(MainViewEnterEvent.class);
    }
}
