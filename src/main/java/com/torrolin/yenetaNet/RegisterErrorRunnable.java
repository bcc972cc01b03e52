/*
 * Posted to the UI thread when the registration request returns a status other than 200; it hides
 * the progress bar and shows a failure toast.
 */
package com.torrolin.yenetaNet;

import android.view.View;
import android.widget.Toast;

class RegisterErrorRunnable implements Runnable{

    final RegisterRequestTask task;

    RegisterErrorRunnable(RegisterRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(task.listener.activity,"Error Creating Account ! try again.",Toast.LENGTH_SHORT).show();
    }
}
