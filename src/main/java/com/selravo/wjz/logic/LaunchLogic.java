package com.selravo.wjz.logic;

import com.caimi.point.PointTracker;

import java.util.Collections;

/**
 * The launch step of a run that starts on a sign-in screen instead of the main screen.
 */
public class LaunchLogic {

    public static class Launcher {

        /** The screen the run starts on: 1 the sign-in/sign-up choice, 3 the sign-in screen. */
        private final int type;

        private Launcher(int type) {
            this.type = type;
        }

        /**
         * Records the launch and the screen it starts on.
         */
        public void start() {
            PointTracker.track("AppLaunch", Collections.singletonMap("type", String.valueOf(type)));
        }

        public static class LaunchBuilder {
            private int type;

            public LaunchBuilder setType(int type) {
                this.type = type;
                return this;
            }

            public Launcher build() {
                return new Launcher(type);
            }
        }
    }
}
