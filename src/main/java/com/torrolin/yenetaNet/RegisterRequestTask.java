package com.torrolin.yenetaNet;

import android.util.Log;

import g.a0;
import g.p;
import g.u;
import g.v;
import g.y;
import g.z;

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

            p.b RequestBody = new p.b();
            RequestBody.a("name", name.trim());
            RequestBody.a("email", email.trim());
            RequestBody.a("phone", phone.trim());
            RequestBody.a("password", password);
            RequestBody.a("mode", "register");
            p requestBody = RequestBody.a();

            Object jsonData = new JSONObject();
            try {
                ((JSONObject) jsonData).put("name", name.trim());
                ((JSONObject) jsonData).put("email", email.trim());
                ((JSONObject) jsonData).put("phone", phone.trim());
                ((JSONObject) jsonData).put("password", password);
                ((JSONObject) jsonData).put("mode", "register");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            u JSON = u.a("application/json; charset=utf-8");

            z jsonBody = z.a(JSON, jsonData.toString());

            v okHttpClient = new v();

            y.b requestBuilderJson = new y.b();
            requestBuilderJson.b(listener.activity.apiUrl);
            requestBuilderJson.a(jsonBody);

            a0 responseJson = okHttpClient.a(requestBuilderJson.a()).a();

            if(responseJson.o() == 200){
                try {
                    final JSONObject response = new JSONObject(responseJson.a().q());
                    if(response.getBoolean("success")){
                        listener.activity.runOnUiThread(new RegisterSuccessRunnable(this));

                    }else if(!response.getBoolean("success")){
                        listener.activity.runOnUiThread(new PhoneTakenRunnable(this));
                    }else{
                        listener.activity.runOnUiThread(new RegisterFailedRunnable(this));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                listener.activity.runOnUiThread(new RegisterErrorRunnable(this));
            }

        }catch(Exception e){
            listener.activity.runOnUiThread(new RegisterNetworkErrorRunnable(this));
            Log.d("error_test",e.getLocalizedMessage());
        }



    }
}
