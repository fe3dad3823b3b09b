/*
 * Drives the Login screen from the drawer. Each test opens it through the login item, types into
 * the email and password fields, clicks a button and idles the looper so fragment changes take
 * effect. The assertions read the private "Login" preferences and the welcome text of the screen
 * shown next.
 */
package com.jalveZo.nda;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalveZo.nda.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login from the drawer, Sign up and UserHome. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    MainActivity main;
    SharedPreferences login;

    @Before
    public void openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same preferences file that Signup writes, so the test can see what was stored.
        login = main.getSharedPreferences("Login", Context.MODE_PRIVATE);
        showLogin();
    }

    void showLogin() {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.login, 0);
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * The login and signup layouts use the same field ids, so this helper fills either form.
     */
    void enter(String user, String password, int button) {
        ((EditText) main.findViewById(R.id.userEmail)).setText(user);
        ((EditText) main.findViewById(R.id.userPassword)).setText(password);
        main.findViewById(button).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    String welcome() {
        return ((TextView) main.findViewById(R.id.user1)).getText().toString();
    }

    @Test
    public void demoUserSignsInAndOpeningLoginAgainSignsOut() {
        // Only the demouser/demouser pair signs in. Opening Login again clears the stored email
        // and shows the sign-in button again.
        enter("demouser", "demouser", R.id.signin);
        assertEquals("Welcome demouser", welcome());
        showLogin();
        assertNull(login.getString("userEmail", null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin).getVisibility());
    }

    @Test
    public void anyOtherPairShowsTheAlert() {
        // A wrong password shows the alert and stores nothing.
        enter("demouser", "secret", R.id.signin);
        assertEquals(View.VISIBLE, main.findViewById(R.id.alert).getVisibility());
        assertNull(login.getString("userEmail", null));
    }

    @Test
    public void signUpStoresTheUserAndWelcomesThem() {
        // The signup button on the login screen switches to the Signup form, whose own button has
        // the same id.
        main.findViewById(R.id.signup).performClick();
        shadowOf(main.getMainLooper()).idle();
        enter("asha@example.com", "pass123", R.id.signup);
        assertEquals("Welcome asha@example.com", welcome());
        assertEquals("pass123", login.getString("userPassword", null));
    }
}
