/*
 * Runs on the UI thread when a registration reply has success false: it hides the progress bar and
 * says the phone number is already registered.
 */
package com.torrolin.yenetaNet;

import android.view.View;
import android.widget.Toast;

class PhoneTakenRunnable implements Runnable{

    final RegisterRequestTask task;

    PhoneTakenRunnable(RegisterRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(task.listener.activity,"Phone Number Already registered !",Toast.LENGTH_SHORT).show();
    }
}
