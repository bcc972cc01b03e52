/*
 * Runs on the UI thread after a successful registration: it hides the progress bar, confirms with
 * a toast, then signs in with the same phone and password. signIn shows the bar again.
 */
package com.torrolin.yenetaNet;

import android.view.View;
import android.widget.Toast;

class RegisterSuccessRunnable implements Runnable{

    final RegisterRequestTask task;

    RegisterSuccessRunnable(RegisterRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(task.listener.activity,"Successfully Created !",Toast.LENGTH_SHORT).show();
        task.listener.activity.signIn(task.phone.trim(),task.password);
    }
}
