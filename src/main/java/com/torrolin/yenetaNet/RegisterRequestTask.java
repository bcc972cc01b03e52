/*
 * Sends the registration request off the UI thread. run() posts name, email, phone, password and
 * mode "register" as a JSON body to the activity's apiUrl and blocks until the reply arrives. Each
 * outcome is posted back to the UI thread as one of the Register*Runnable classes: success,
 * success false, an unparseable reply, a non-200 status, or a thrown exception. Those runnables
 * reach the activity through listener, and RegisterSuccessRunnable reuses phone and password to
 * sign in.
 */
package com.torrolin.yenetaNet;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequestTask implements Runnable{
    final RegisterClickListener listener;
    final String name;
    final String email;
    final String phone;
    final String password;

    RegisterRequestTask(RegisterClickListener listener, String name, String email, String phone, String password) {
        this.listener = listener;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {

        try {

            FormBody.Builder formBuilder = new FormBody.Builder();
            // RegisterClickListener has already trimmed these values, so trimming again leaves
            // them unchanged for that caller.
            formBuilder.add("name", name.trim());
            formBuilder.add("email", email.trim());
            formBuilder.add("phone", phone.trim());
            formBuilder.add("password", password);
            formBuilder.add("mode", "register");
            FormBody requestBody = formBuilder.build();

            // This JSON object is the body actually sent; mode "register" tells the shared
            // endpoint to create an account.
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("name", name.trim());
                jsonData.put("email", email.trim());
                jsonData.put("phone", phone.trim());
                jsonData.put("password", password);
                jsonData.put("mode", "register");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            RequestBody jsonBody = RequestBody.create(JSON, jsonData.toString());

            OkHttpClient okHttpClient = new OkHttpClient();

            Request.Builder requestBuilderJson = new Request.Builder();
            requestBuilderJson.url(listener.activity.apiUrl);
            requestBuilderJson.post(jsonBody);

            // execute() blocks this worker thread; a connection failure throws and goes to the
            // outer catch.
            Response responseJson = okHttpClient.newCall(requestBuilderJson.build()).execute();

            if(responseJson.code() == 200){
                try {
                    final JSONObject response = new JSONObject(responseJson.body().string());
                    // getBoolean throws JSONException when success is missing or not a boolean, so
                    // such a reply goes to RegisterFailedRunnable.
                    if(response.getBoolean("success")){
                        listener.activity.runOnUiThread(new RegisterSuccessRunnable(this));

                    }else if(!response.getBoolean("success")){
                        listener.activity.runOnUiThread(new PhoneTakenRunnable(this));
                    }else{
                        listener.activity.runOnUiThread(new RegisterFailedRunnable(this));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.activity.runOnUiThread(new RegisterFailedRunnable(this));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.activity.runOnUiThread(new RegisterNetworkErrorRunnable(this));
                }
            }else{
                // The unread body is closed so the connection is released.
                responseJson.close();
                listener.activity.runOnUiThread(new RegisterErrorRunnable(this));
            }

        }catch(Exception e){
            // Catches failures from execute() and anything else thrown outside the inner handlers,
            // so the progress bar is always hidden.
            listener.activity.runOnUiThread(new RegisterNetworkErrorRunnable(this));
            Log.d("error_test",String.valueOf(e.getLocalizedMessage()));
        }



    }
}
