/*
 * Posted to the UI thread when sending the registration request or reading its reply throws, such
 * as with no connection; it hides the progress bar and asks the user to check the connection.
 */
package com.torrolin.yenetaNet;

import android.view.View;
import android.widget.Toast;

class RegisterNetworkErrorRunnable implements Runnable{

    final RegisterRequestTask task;

    RegisterNetworkErrorRunnable(RegisterRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(task.listener.activity,"Unable to create Account make sure you have internet connection and try again !",Toast.LENGTH_SHORT).show();
    }
}
