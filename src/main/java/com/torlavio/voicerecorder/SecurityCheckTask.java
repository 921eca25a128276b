/*
 * Runs the SecurityChecker tests in turn and ends the process with System.exit(0) when the
 * signature check returns 1, the app is debuggable, or it looks like an emulator; otherwise it
 * returns with no effect.
 */
package com.torlavio.voicerecorder;

import android.content.Context;

class SecurityCheckTask implements Runnable {
        final SecurityChecker securityChecker;
        final Context context;
        SecurityCheckTask(SecurityChecker securityChecker, Context context) {
            this.securityChecker = securityChecker;
            this.context = context;
        }

        @Override
        public void run() {
            if (securityChecker.checkSignature(context) == 1) {

                System.exit(0);
            }

            if (securityChecker.isDebuggable(context)) {
                System.exit(0);
            }

            if (securityChecker.isEmulator(context)) {
                System.exit(0);
            }

        }
    }
