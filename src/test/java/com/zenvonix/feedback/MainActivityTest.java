/*
 * Tests the start screen: the link to registration and back, routing after sign-in, a wrong
 * password, and empty fields. Each account comes from RegistrationFormTest.register with a fresh
 * address. The test then signs out, so the sign-in path in MainActivity is the one exercised.
 */
package com.zenvonix.feedback;

import static android.os.Looper.getMainLooper;
import static com.zenvonix.feedback.RegistrationFormTest.newEmail;
import static com.zenvonix.feedback.RegistrationFormTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The helper builds a new MainActivity, types both fields and clicks sign-in. It then idles
     * the main looper, so both chained callbacks, the auth result and then the database read, have
     * run before it returns.
     */
    private static MainActivity signIn(String email, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.email)).setText(email);
        ((EditText) main.findViewById(R.id.pswd)).setText(password);
        main.findViewById(R.id.signin).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @Test
    public void startShowsSignInWithALinkToRegistrationAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin).getVisibility());

        main.findViewById(R.id.reg).performClick();
        Intent registration = shadowOf(main).getNextStartedActivity();
        assertEquals(RegistrationForm.class.getName(), registration.getComponent().getClassName());

        RegistrationForm form = Robolectric.buildActivity(RegistrationForm.class, registration).setup().get();
        form.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRegisteredUserSignsInToTheFormOfItsRole() {
        // The array index is position - 1, matching spinner positions 1 to 4.
        Class<?>[] forms = {StudentFeedbackForm.class, FacultyFeedbackForm.class, AlumniFeddbackForm.class, EmployeerFeedbackForm.class};
        for (int position = 1; position <= 4; position++) {
            String email = newEmail();
            // This removes registration's own started intent from the queue, which the test does
            // not check.
            shadowOf(register(position, email, "secret")).getNextStartedActivity();
            // Registration leaves the new user signed in, so signing out makes the later sign-in a
            // real one.
            FirebaseAuth.getInstance().signOut();

            MainActivity main = signIn(email, "secret");
            assertEquals(forms[position - 1].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void aWrongPasswordFails() {
        String email = newEmail();
        shadowOf(register(1, email, "secret")).getNextStartedActivity();
        FirebaseAuth.getInstance().signOut();

        MainActivity main = signIn(email, "wrong");
        // A failed sign-in shows the toast and starts no form.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldGetsItsError() {
        // With an empty email only that field gets an error, and the password is never checked.
        MainActivity main = signIn("", "secret");
        assertEquals("Enter Email", ((EditText) main.findViewById(R.id.email)).getError().toString());

        // Two spaces trim to an empty password, so this is refused without a network call.
        main = signIn("someone@example.com", "  ");
        assertEquals("Enter Password", ((EditText) main.findViewById(R.id.pswd)).getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
