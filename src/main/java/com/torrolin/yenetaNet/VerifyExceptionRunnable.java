/*
 * Posted to the UI thread when VerifyTask catches any other exception; closes the progress dialog
 * and shows a retry toast.
 */
package com.torrolin.yenetaNet;

import android.widget.Toast;

class VerifyExceptionRunnable implements Runnable {
    final VerifyTask task;

    VerifyExceptionRunnable(final VerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.progressDialog.cancel();
        Toast.makeText(task.page, "Verification failed ! try again.", Toast.LENGTH_SHORT).show();
    }
}
