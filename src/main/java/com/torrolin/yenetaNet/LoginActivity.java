/*
 * Runs the login and registration screen. onCreate binds the views, loads the background through
 * Glide and wires both buttons: a login tap reads the login fields and calls signIn, and
 * registration goes to RegisterClickListener. That listener and its runnables reach back into this
 * activity's package-visible fields (progressBar, the register inputs, apiUrl). signIn posts a
 * JSON request to apiUrl on a new background thread, then returns to the UI thread to hide the
 * progress bar and show a toast. On success it stores the returned account data in shared
 * preferences and opens MainActivity in place of this screen.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Package-visible because RegisterClickListener and the Register*Runnable classes show and
     * hide it directly; every request path ends by setting it back to GONE.
     */
    ProgressBar progressBar;
    Button loginButton;
    Button registerButton;
    /**
     * These two are looked up inside the login click handler, not in onCreate, so they stay null
     * until the first login tap.
     */
    EditText loginPhoneInput;
    EditText loginPasswordInput;
    /**
     * Read by RegisterClickListener when the register button is tapped, so these must be bound in
     * onCreate before any tap.
     */
    EditText nameInput;
    EditText phoneInput;
    EditText registerEmailInput;
    EditText registerPasswordInput;
    private RelativeLayout backgroundLayout;

    /**
     * One endpoint serves both login and registration, told apart by the mode field in the body;
     * RegisterRequestTask reads it through the activity, so it is not private.
     */
    String apiUrl = "https://script.google.com/macros/s/AKfycbx69nfFi6S-30Y3Qhp3QFhjmjELqYS0xbW7aPnOUgtGLPwgnVXn/exec";
    private String apiUrlCopy = "https://script.google.com/macros/s/AKfycbx69nfFi6S-30Y3Qhp3QFhjmjELqYS0xbW7aPnOUgtGLPwgnVXn/exec";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View windowDecorView = window.getDecorView();

        // LAYOUT_FULLSCREEN lays the content out as if the status bar were hidden, and
        // LAYOUT_STABLE keeps those insets fixed as the system bars show or hide.
        windowDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setContentView(R.layout.activity_login);

        // The findViewById lookups must come after setContentView, because before it they find
        // nothing.
        progressBar = findViewById(R.id.progressBar);

        registerButton = findViewById(R.id.register);
        loginButton = findViewById(R.id.cirLoginButton);

        nameInput = findViewById(R.id.name);
        phoneInput = findViewById(R.id.phone);
        registerEmailInput = findViewById(R.id.email);
        registerPasswordInput = findViewById(R.id.password);


        backgroundLayout = findViewById(R.id.rel1);
        // The drawable is delivered through a CustomTarget because the target is a layout
        // background, not an ImageView that Glide could fill itself.
        RequestBuilder<Drawable> builderBackground = Glide.with(this).load(R.drawable.background);
        builderBackground.transition(DrawableTransitionOptions.withCrossFade());
        builderBackground.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                backgroundLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });



        // The custom button background is applied only on API 23 and above; older devices keep
        // whatever the layout sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loginButton.setBackgroundResource(R.drawable.login_button_bk);
            registerButton.setBackgroundResource(R.drawable.login_button_bk);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and passed to signIn as is; empty strings are sent
                // too, with no check like the one registration has.
                loginPhoneInput = findViewById(R.id.editTextEmail);
                loginPasswordInput = findViewById(R.id.editTextPassword);
                signIn(loginPhoneInput.getText().toString(), loginPasswordInput.getText().toString());
            }
        });

        // Validation and the registration request live in RegisterClickListener, which keeps this
        // activity to reach its fields.
        registerButton.setOnClickListener(new RegisterClickListener(this));

    }



    public void viewForgotPAssword(View view){

    }

    /**
     * Hides the register panel and shows the login panel; viewRegisterClicked does the reverse, so
     * after either call only one panel is visible.
     */
    public void viewLoginClicked(View view){
        View registerView = findViewById(R.id.registerview);
        View loginView = findViewById(R.id.loginview);
        registerView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
    }

    public void viewRegisterClicked(View view){
        View registerView = findViewById(R.id.registerview);
        View loginView = findViewById(R.id.loginview);
        loginView.setVisibility(View.GONE);
        registerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens MainActivity without signing in and without finishing this activity, so Back returns
     * here.
     */
    public void next(View view){
        Intent i =new Intent(this,MainActivity.class);
        startActivity(i);
    }



    /**
     * Must be called on the UI thread, since it touches the progress bar and shows a toast before
     * starting the thread; the login button and RegisterSuccessRunnable both call it that way. The
     * network call runs on a new thread because execute() blocks, and each outcome posts back to
     * the UI thread with the bar hidden.
     */
    public void signIn(final String phone, final String password){
        progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(this,"Signing in",Toast.LENGTH_SHORT).show();
        Thread runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("phone", phone);
                    formBuilder.add("password", password);
                    formBuilder.add("mode", "login");
                    FormBody requestBody = formBuilder.build();

                    // The request carries this JSON object as its body; mode "login" tells the
                    // shared endpoint which action to perform.
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("phone", phone);
                        jsonData.put("password", password);
                        jsonData.put("mode", "login");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                    RequestBody jsonBody = RequestBody.create(JSON, jsonData.toString());

                    OkHttpClient okHttpClient = new OkHttpClient();

                    Request.Builder requestBuilderJson = new Request.Builder();
                    requestBuilderJson.url(apiUrl);
                    requestBuilderJson.post(jsonBody);


                    // execute() blocks this worker thread until the reply arrives; a failure to
                    // connect throws IOException, which the outer catch handles.
                    Response responseJson = okHttpClient.newCall(requestBuilderJson.build()).execute();

                    // Only an HTTP 200 body is parsed; any other status is reported as a lost
                    // connection.
                    if(responseJson.code() == 200){
                        try {
                            // string() reads the whole body and closes it; a body that is not a
                            // JSON object throws JSONException, which is handled below.
                            final JSONObject response = new JSONObject(responseJson.body().string());
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean (the strings "true" and "false" are also accepted), which
                            // also lands in the catch below.
                            if(response.getBoolean("success")){
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                       try {

                                           // The bar is hidden and the toast shown before any
                                           // reply field is read, so a missing field still leaves
                                           // the screen usable.
                                           progressBar.setVisibility(View.GONE);
                                           Toast.makeText(LoginActivity.this,"Login Successfull !",Toast.LENGTH_SHORT).show();

                                           // If id, name, email or key is missing from the reply,
                                           // getString throws before apply(), so nothing is saved
                                           // and the user stays on this screen.
                                           SharedPreferences sharedPref = getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE);
                                           SharedPreferences.Editor editor = sharedPref.edit();
                                           editor.putString("id", response.getString("id"));
                                           editor.putString("name",response.getString("name"));
                                           editor.putString("email",response.getString("email"));
                                           // The phone saved here is the one the user typed, not a
                                           // value from the reply.
                                           editor.putString("phone",phone);
                                           // Any password stored earlier is dropped; only the
                                           // returned key is kept.
                                           editor.remove("password");
                                           editor.putString("key",response.getString("key"));
                                           editor.putBoolean("is_auth",true);
                                           editor.apply();


                                           Intent i = new Intent(LoginActivity.this,MainActivity.class);
                                           startActivity(i);
                                           // finish() removes the login screen, so Back from
                                           // MainActivity does not return to it.
                                           finish();
                                       } catch (JSONException e) {
                                           e.printStackTrace();
                                       }
                                    }
                                });
                            }else if(!response.getBoolean("success")){
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this,"Incorect username / password !",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else{
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this,"Error signing in to account ! try again.",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // Reached when the reply is not valid JSON or lacks a boolean success.
                            e.printStackTrace();
                            Log.d("error_test",String.valueOf(e.getLocalizedMessage()));
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this,"Connection lost try loging in again!",Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }catch (IOException e) {
                                // Reached when reading the response body fails after the status
                                // line came back.
                                e.printStackTrace();
                                Log.d("error_test",String.valueOf(e.getLocalizedMessage()));
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginActivity.this,"Connection lost try logging in again!",Toast.LENGTH_SHORT).show();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                        }
                    }else{
                        // The unread body is closed so the connection is released.
                        responseJson.close();
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this,"Connection lost try again!",Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                }catch(Exception e){
                    // Catches what the inner handlers do not, such as execute() failing with no
                    // network, so the thread never ends without hiding the progress bar.
                    Log.d("error_test",String.valueOf(e.getLocalizedMessage()));
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this,"Connection lost try loging in again!",Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });
        runThread.start();
    }
}
