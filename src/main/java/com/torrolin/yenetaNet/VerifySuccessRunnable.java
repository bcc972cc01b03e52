/*
 * Finishes a successful verification on the UI thread: it closes the progress dialog, stores the
 * key, and opens the verified subject's content.
 */
package com.torrolin.yenetaNet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

class VerifySuccessRunnable implements Runnable {
    final VerifyTask task;
    final SharedPreferences.Editor editor;

    VerifySuccessRunnable(final VerifyTask task, final SharedPreferences.Editor editor) {
        this.task = task;
        this.editor = editor;
    }

    @Override
    public void run() {
        task.page.progressDialog.cancel();
        Toast.makeText(task.page, "Verification Successfull !", Toast.LENGTH_SHORT).show();
        // Storing the key under courseId lets onItemSelected skip the key dialog next time. apply
        // writes to disk in the background.
        editor.putString(task.courseId, task.licenseKey);
        editor.apply();
        Intent intent = new Intent(task.page, ContentActivity.class);
        // courseId has the form "grade/subject", so "7/Physics" splits into grade "7" and course
        // "Physics".
        intent.putExtra("course", task.courseId.split("/")[1]);
        intent.putExtra("grade", task.courseId.split("/")[0]);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        task.page.startActivity(intent);
    }
}
