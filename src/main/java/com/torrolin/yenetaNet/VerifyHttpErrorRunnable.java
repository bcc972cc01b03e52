/*
 * Posted when the server answers with any status except 200; cancels the progress dialog and shows
 * the retry toast.
 */
package com.torrolin.yenetaNet;

import android.widget.Toast;

class VerifyHttpErrorRunnable implements Runnable {
    final VerifyTask task;

    VerifyHttpErrorRunnable(final VerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.progressDialog.cancel();
        Toast.makeText(task.page, "Verification failed ! try again.", Toast.LENGTH_SHORT).show();
    }
}
