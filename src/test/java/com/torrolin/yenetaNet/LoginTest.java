/*
 * Tests cover LoginActivity's register, sign-in and form-switching flows against a local
 * AccountServer that is started before each test and stopped after it. `open` builds the activity
 * and points its API URL at that server. `register` and `signIn` fill the forms and press their
 * buttons. The tests check the preferences the activity stores, the toasts it shows, and the JSON
 * bodies the server received. The server keeps its accounts for the whole test, so a later
 * registration can collide with an earlier one.
 */
package com.torrolin.yenetaNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test gets a new server, so its record of posts and its accounts start empty.
     */
    private AccountServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        url = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The URL is replaced after setup, so every request made after that goes to the test server.
     */
    private LoginActivity open(String apiUrl) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.apiUrl = apiUrl;
        return login;
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void register(LoginActivity login, String name, String phone, String password) {
        // The register form is hidden at first, so the link is tapped to show it before any field
        // is typed into.
        Screens.tap(login.findViewById(R.id.rel1), "New here? Register");
        type(login, R.id.name, name);
        type(login, R.id.phone, phone);
        type(login, R.id.email, "abebe@example.com");
        type(login, R.id.password, password);
        login.findViewById(R.id.register).performClick();
    }

    private static void signIn(LoginActivity login, String phone, String password) {
        // The phone number goes into the field whose id is editTextEmail.
        type(login, R.id.editTextEmail, phone);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.cirLoginButton).performClick();
    }

    @Test
    public void registeringSignsInAndStoresTheAccount() throws Exception {
        LoginActivity login = open(url);
        register(login, "Abebe", "0911000000", "secret");
        // Waits for the activity to finish, because the register and sign-in requests complete
        // asynchronously.
        Screens.await(() -> login.isFinishing());

        assertEquals(MainActivity.class.getName(), Screens.started(login).getComponent().getClassName());
        assertTrue(Screens.prefs().getBoolean("is_auth", false));
        // The server gives "1" as the id of its first account.
        assertEquals("1", Screens.prefs().getString("id", null));
        assertEquals("Abebe", Screens.prefs().getString("name", null));
        assertEquals("abebe@example.com", Screens.prefs().getString("email", null));
        assertEquals("0911000000", Screens.prefs().getString("phone", null));
        // The password must not be stored, and the key is stored as an empty string.
        assertFalse(Screens.prefs().contains("password"));
        assertEquals("", Screens.prefs().getString("key", null));
        List<JSONObject> posted = server.received();
        assertEquals("register", posted.get(0).getString("mode"));
        // Registering posts twice, in order: a register request first and then a login request.
        assertEquals("login", posted.get(1).getString("mode"));
    }

    @Test
    public void refusedRegistrationsAndSignIns() throws Exception {
        register(open(url), "Abebe", "0911000000", "secret");
        Screens.awaitToast("Login Successfull !");
        // Clears the stored account so the next checks start signed out, while the server still
        // knows the phone number.
        Screens.prefs().edit().clear().commit();

        register(open(url), "Kebede", "0911000000", "other");
        Screens.awaitToast("Phone Number Already registered !");

        // Counts the posts so far, because a form with an empty name must be refused before
        // anything is sent.
        int posts = server.received().size();
        register(open(url), "", "0922000000", "secret");
        Screens.awaitToast("Username and password is required !");
        assertEquals(posts, server.received().size());

        LoginActivity login = open(url);
        signIn(login, "0911000000", "wrong");
        Screens.awaitToast("Incorect username / password !");
        // A refused sign-in keeps the activity open and stores no id and no signed-in flag.
        assertFalse(login.isFinishing());
        assertFalse(Screens.prefs().contains("id"));
        assertFalse(Screens.prefs().getBoolean("is_auth", false));
    }

    @Test
    public void serverErrorsAndNoConnectionGiveTheirToasts() throws Exception {
        // Same server, but a path other than /exec, so each request reaches the server without
        // succeeding. The toasts must differ from the ones shown when there is no connection.
        String missing = url.replace("/exec", "/missing");
        signIn(open(missing), "0911000000", "secret");
        Screens.awaitToast("Connection lost try again!");
        register(open(missing), "Abebe", "0911000000", "secret");
        Screens.awaitToast("Error Creating Account ! try again.");

        // With the server stopped, both flows fall back to their connection-failure toasts.
        server.stop();
        signIn(open(url), "0911000000", "secret");
        Screens.awaitToast("Connection lost try loging in again!");
        register(open(url), "Abebe", "0911000000", "secret");
        Screens.awaitToast("Unable to create Account make sure you have internet connection and try again !");
    }

    @Test
    public void formsSwapAndSkipOpensMain() {
        LoginActivity login = open(url);
        View loginView = login.findViewById(R.id.loginview);
        View registerView = login.findViewById(R.id.registerview);
        // Only the login form is visible at first.
        assertEquals(View.GONE, registerView.getVisibility());

        Screens.tap(loginView, "New here? Register");
        assertEquals(View.VISIBLE, registerView.getVisibility());
        assertEquals(View.GONE, loginView.getVisibility());
        Screens.tap(registerView, "Have an account? Login");
        assertEquals(View.GONE, registerView.getVisibility());
        assertEquals(View.VISIBLE, loginView.getVisibility());

        Screens.tap(loginView, "Skip");
        assertEquals(MainActivity.class.getName(), Screens.started(login).getComponent().getClassName());
    }
}
