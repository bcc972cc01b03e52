/*
 * Handles the register button. It reads and trims the four register fields and rejects the tap
 * when name or password is empty; otherwise it starts a RegisterRequestTask on a new thread. The
 * task reaches the activity through this listener.
 */
package com.torrolin.yenetaNet;

import android.view.View;
import android.widget.Toast;

class RegisterClickListener implements View.OnClickListener{

    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.progressBar.setVisibility(View.VISIBLE);
        String email = activity.registerEmailInput.getText().toString().trim();
        String password = activity.registerPasswordInput.getText().toString().trim();
        String phone = activity.phoneInput.getText().toString().trim();
        String name = activity.nameInput.getText().toString().trim();

        // Email and phone may be empty. Because the input is trimmed first, a password of only
        // spaces counts as empty.
        if(name.equals("") || password.equals("")){
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity,"Username and password is required !",Toast.LENGTH_SHORT).show();
        }else{

            Thread thread = new Thread(new RegisterRequestTask(this,name,email,phone,password));
            thread.start();
        }
    }
}
