/*
 * Posted when reading a 200 response body throws IOException; cancels the progress dialog and
 * shows the same retry toast.
 */
package com.torrolin.yenetaNet;

import android.widget.Toast;

class VerifyIoErrorRunnable implements Runnable {
    final VerifyTask task;

    VerifyIoErrorRunnable(final VerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.progressDialog.cancel();
        Toast.makeText(task.page, "Verification failed ! try again.", Toast.LENGTH_SHORT).show();
    }
}
