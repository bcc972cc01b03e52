/*
 * Sends a licence check as JSON over HTTP on a worker thread and reports the outcome by posting
 * one of five runnables to CoursePage's UI thread. The request carries the stored phone and name,
 * the typed key, and the "grade/subject" id. A 200 reply whose JSON has success true goes to
 * VerifySuccessRunnable, which is also given this thread's preference editor to store the key.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyTask implements Runnable {
    final CoursePage page;
    final String licenseKey;
    final String courseId;

    VerifyTask(final CoursePage page, final String license_key, final String course_id) {
        this.page = page;
        this.licenseKey = license_key;
        this.courseId = course_id;
    }

    /**
     * The blocking execute call runs on this worker thread. A status other than 200 posts the
     * HTTP-error runnable. A body read failure posts the IO-error runnable. Unparsable JSON or a
     * missing success field throws JSONException, which the inner catch does not take, so the
     * outer catch posts VerifyExceptionRunnable, as it does for network failures.
     */
    @Override
    public void run() {
        try {
            final SharedPreferences sharedPref = page.getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            JSONObject json = new JSONObject();
            try {
                // A missing phone or name is sent as an empty string, not left out. "level"
                // carries the "grade/subject" id.
                json.put("phone", sharedPref.getString("phone", ""));
                json.put("name", sharedPref.getString("name", ""));
                json.put("key", licenseKey);
                json.put("level", courseId);
                json.put("mode", "verify");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, json.toString());
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(page.scriptUrl);
            builder.post(body);
            Request request = builder.build();

            Response response = client.newCall(request).execute();

            if (response.code() == 200) {
                try {
                    String json_string = response.body().string();
                    Log.d("error_test", json_string);
                    JSONObject responsej =  new JSONObject(json_string);
                    Log.d("error_test", "test");
                    if(responsej.getBoolean("success")){
                        page.runOnUiThread(new VerifySuccessRunnable(this, editor));
                    } else {
                        Log.d("error_test", "run: "+ responsej.getBoolean("success"));
                        page.runOnUiThread(new VerifyFailedRunnable(this));
                    }
                    // This return ends the task after a success or failure runnable has been
                    // posted.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.d("error_test", e.getLocalizedMessage());

                    page.runOnUiThread(new VerifyIoErrorRunnable(this));
                }


            } else {
                page.runOnUiThread(new VerifyHttpErrorRunnable(this));
            }
        } catch (Exception e) {
            Log.d("error_test", e.getLocalizedMessage());
            page.runOnUiThread(new VerifyExceptionRunnable(this));
        }
    }
}
