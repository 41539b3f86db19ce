/*
 * Shows one in-app notification dialog at a time over whichever activity is active, tracking it in
 * the shared static currentDialog. Every public show method ends in showDialog, which first waits
 * on a background thread for an active screen, then builds the dialog on the UI thread after
 * dismissing any previous one. The NotificationType picks the layout and button wiring; error and
 * confirmation calls pass override and so ignore the user's notification setting, while info and
 * invitation calls respect it. A finite timeout starts a polling thread that closes the dialog
 * unless a newer one has replaced it, and Integer.MAX_VALUE means no timeout.
 */
package org.pelrovex.tjg.activities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TimeUtils;

public class Notifier {

    /**
     * The dialog currently on screen, or null; it is set on the UI thread and read by timeout
     * threads to learn whether their dialog has been replaced.
     */
    private static Dialog currentDialog;

    /**
     * While AndroidLauncher reports it is not running this does nothing and leaves currentDialog
     * set; otherwise it closes the dialog and clears the reference.
     */
    public static void dismiss() {
        if (AndroidLauncher.isRunning() && currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * A bare message becomes an error dialog with no timeout and no callbacks, so it appears even
     * when notifications are disabled.
     */
    public static void show(final String message) {
        showError(message, Integer.MAX_VALUE, null, null);
    }

    /**
     * An info banner at top centre that closes after timeoutSeconds and is suppressed when
     * notifications are disabled.
     */
    public static void show(String message, int timeoutSeconds) {
        showDialog(message, timeoutSeconds, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                null, NotificationType.INFO, null, false);
    }

    public static void show(String message, int timeoutSeconds, int gravity) {
        showDialog(message, timeoutSeconds, gravity, null, NotificationType.INFO, null, false);
    }

    /**
     * With override true the dialog shows even if Settings.notificationsEnabled is false. onClick
     * runs after a tap on the body and on yes for confirmations; onCancel runs on no and when the
     * dialog is cancelled.
     */
    public static void showDialog(final String message, final int timeoutSeconds, final int gravity,
                                  final Runnable onClick, final NotificationType type,
                                  final Runnable onCancel, final boolean override) {
        if (!override && !Settings.notificationsEnabled) {
            return;
        }
        // Waiting happens on a new thread so the caller never blocks, and the dialog itself is
        // then built on the UI thread.
        Thread notificationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits up to about five seconds for activeScreen but ignores the result, falling
                // back to AndroidLauncher.instance; if both are null nothing is shown.
                waitForActivity(5000);
                Activity activity = AndroidLauncher.activeScreen != null ?
                        AndroidLauncher.activeScreen : AndroidLauncher.instance;

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissing first keeps a single dialog on screen, and reassigning
                            // currentDialog next makes any timeout thread of the old dialog stop
                            // polling.
                            Notifier.dismiss();
                            currentDialog = new Dialog(activity);
                            // Each type selects its own layout; only the confirmation branch
                            // attaches button listeners here.
                            if (type.equals(NotificationType.INVITATION)) {
                                currentDialog.setContentView(R.layout.custom_notification);
                                ImageButton acceptButton = currentDialog.findViewById(R.id.accept_image);
                                ImageButton declineButton = currentDialog.findViewById(R.id.decline_image);
                            } else if (type.equals(NotificationType.INFO)) {
                                currentDialog.setContentView(R.layout.custom_toast);
                            } else if (type.equals(NotificationType.ERROR)) {
                                currentDialog.setContentView(R.layout.custom_error);
                            } else if (type.equals(NotificationType.CONFIRMATION)) {
                                currentDialog.setContentView(R.layout.custom_confirmation);
                                ImageButton yesButton = currentDialog.findViewById(R.id.yes_button);
                                ImageButton noButton = currentDialog.findViewById(R.id.no_button);
                                // Both buttons call their callback before dismissing, so a
                                // confirmation expects non-null onClick and onCancel.
                                yesButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onClick.run();
                                        dismiss();
                                    }
                                });
                                noButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onCancel.run();
                                        dismiss();
                                    }
                                });
                            }
                            // Every layout is expected to contain views with ids container and
                            // text, since both are used without null checks.
                            final View container = currentDialog.findViewById(R.id.container);
                            TextView text = currentDialog.findViewById(R.id.text);
                            text.setText(message);
                            Window window = currentDialog.getWindow();
                            if (window != null) {
                                // Replaces the default dialog background with the transparent
                                // drawable, and gravity positions the window, e.g. Gravity.CENTER
                                // for errors.
                                window.setBackgroundDrawableResource(R.drawable.transparent);
                                WindowManager.LayoutParams params = window.getAttributes();
                                if (params != null) {
                                    params.gravity = gravity;
                                }
                            }
                            // This tap closes the dialog through Dialog.dismiss, so currentDialog
                            // keeps pointing at it until the next show or dismiss(); the optional
                            // onClick runs afterwards.
                            container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    currentDialog.dismiss();
                                    if (onClick != null) {
                                        onClick.run();
                                    }
                                }
                            });

                            // Integer.MAX_VALUE means the dialog stays until tapped, cancelled or
                            // replaced.
                            if (timeoutSeconds != Integer.MAX_VALUE) {
                                // Captured so the timeout thread can compare against currentDialog
                                // and leave a newer dialog alone.
                                final Dialog shown = currentDialog;
                                Thread timeoutThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        long start = System.currentTimeMillis();
                                        // Polls every 50 ms and stops early once this dialog is
                                        // no longer the current one, e.g. a timeout of 3 waits up
                                        // to 3000 ms.
                                        while (currentDialog == shown &&
                                                System.currentTimeMillis() - start < timeoutSeconds * 1000) {
                                            TimeUtils.sleep(50);
                                        }
                                        // Checked again after the loop so a dialog replaced during
                                        // the last sleep is not closed.
                                        if (currentDialog == shown && shown.isShowing()) {
                                            shown.dismiss();
                                        }
                                    }
                                });
                                timeoutThread.start();
                            }
                            // A cancel, such as from a back press, runs onCancel only when one was
                            // given.
                            if (onCancel != null) {
                                currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        onCancel.run();
                                    }
                                });
                            }
                            // Immersive flags go on the content container before show so the
                            // system bars stay hidden while the dialog is up.
                            ImmersiveMode.setImmersiveMode(container);
                            currentDialog.show();
                        }
                    });
                }
            }
        });
        notificationThread.start();
    }

    /**
     * A centred error dialog that ignores the notification setting; timeout is in seconds, or
     * Integer.MAX_VALUE for none.
     */
    public static void showError(String message, int timeout, Runnable onClick,
                                 Runnable onCancel) {
        showDialog(message, timeout, Gravity.CENTER, onClick, NotificationType.ERROR, onCancel, true);
    }

    /**
     * A centred yes/no dialog with no timeout that ignores the notification setting; the yes
     * button runs onConfirm and the no button runs onCancel.
     */
    public static void showConfirmation(String message, Runnable onConfirm, Runnable onCancel) {
        showDialog(message, Integer.MAX_VALUE, Gravity.CENTER, onConfirm,
                NotificationType.CONFIRMATION, onCancel, true);
    }

    /**
     * The same exit action runs on tap and on cancel, finishing every activity in the task of the
     * active screen, or of the launcher instance when no screen is active.
     */
    public static void showAndExit(String message) {
        Runnable exitApplication = new Runnable() {
            @Override
            public void run() {
                if (AndroidLauncher.activeScreen != null) {
                    AndroidLauncher.activeScreen.finishAffinity();
                } else if (AndroidLauncher.instance != null) {
                    AndroidLauncher.instance.finishAffinity();
                }
            }
        };
        showError(message, Integer.MAX_VALUE, exitApplication, exitApplication);
    }

    /**
     * An error-style dialog that closes itself, e.g. a timeoutSeconds of 1 closes it after about
     * one second.
     */
    public static void showTimed(String message, int timeoutSeconds) {
        showError(message, timeoutSeconds, null, null);
    }

    /**
     * Polls every 100 ms, returning true once activeScreen is set and false once more than
     * timeoutMillis has passed, e.g. 5000 gives up after about 50 checks.
     */
    private static boolean waitForActivity(long timeoutMillis) {
        long start = System.currentTimeMillis();
        while (AndroidLauncher.activeScreen == null) {
            if (System.currentTimeMillis() - start > timeoutMillis) {
                return false;
            } else {
                TimeUtils.sleep(100);
            }
        }
        return true;
    }

    /**
     * The message is followed by " has invited you to play." and shown as a top banner that is
     * suppressed when notifications are disabled.
     */
    public static void showInvitation(final String message, final int timeoutSeconds) {
        showDialog(message + " has invited you to play.", timeoutSeconds, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                null, NotificationType.INVITATION, null, false);
    }

    /**
     * Selects the dialog layout and which button listeners showDialog wires up.
     */
    public enum NotificationType {
        ERROR, INFO, INVITATION, CONFIRMATION
    }
}
