package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.StartupRequestTask;
import com.selravo.wjz.utils.ActivityNavigator;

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
         * Sends the startup requests (constants, the next splash picture, menus).
         */
        public void start() {
            AppLog.log("LaunchLogic", "launch type " + type);
            ActivityNavigator.startTask(MyApplication.getInstance(), new StartupRequestTask());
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
