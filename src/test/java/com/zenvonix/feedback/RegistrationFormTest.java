/*
 * Tests registration once per spinner position, from 1 to 4. Each row gives the role string
 * expected in the stored User, the form registration should open, the first role field with its
 * error text, and the expected values of eight role fields. The static helpers open, fill,
 * register and newEmail are also how the other test classes create accounts. Every role field is
 * filled with its own resource entry name, so a stored value such as "sroll" shows which input fed
 * which User field, and null means that field was not saved for the role.
 */
package com.zenvonix.feedback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class RegistrationFormTest {
    /**
     * The two arrays run in parallel: index i holds an input and the layout that contains it. The
     * order matches the User fields that the first test compares.
     */
    static final int[] ROLE_FIELDS = {R.id.sroll, R.id.sdept, R.id.fyear, R.id.fdept, R.id.aroll, R.id.sayear, R.id.adept, R.id.eadd};
    static final int[] ROLE_LAYOUTS = {R.id.tsroll, R.id.tsdept, R.id.tfyear, R.id.tfdept, R.id.taroll, R.id.tayear, R.id.tadept, R.id.teadd};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> roles() {
        return Arrays.asList(new Object[][]{
                {1, "student", StudentFeedbackForm.class, R.id.sroll, "Enter Roll Number", Arrays.asList("sroll", "sdept", null, null, null, null, null, null)},
                {2, "faculty", FacultyFeedbackForm.class, R.id.fyear, "Enter year of joining", Arrays.asList(null, null, "fyear", "fdept", null, null, null, null)},
                {3, "alumni", AlumniFeddbackForm.class, R.id.aroll, "Enter Roll Number", Arrays.asList(null, null, null, null, "aroll", "sayear", "adept", null)},
                {4, "employee", EmployeerFeedbackForm.class, R.id.eadd, "Enter Company Address", Arrays.asList(null, null, null, null, null, null, null, "eadd")},
        });
    }

    private final int position;
    private final String type;
    private final Class<?> form;
    private final int firstRoleField;
    private final String firstRoleError;
    private final List<String> roleValues;

    public RegistrationFormTest(int position, String type, Class<?> form, int firstRoleField, String firstRoleError, List<String> roleValues) {
        this.position = position;
        this.type = type;
        this.form = form;
        this.firstRoleField = firstRoleField;
        this.firstRoleError = firstRoleError;
        this.roleValues = roleValues;
    }

    static RegistrationForm open(int position) {
        // setup() runs create, start and resume before the role is chosen.
        return open(Robolectric.buildActivity(RegistrationForm.class).setup(), position);
    }

    static RegistrationForm open(ActivityController<RegistrationForm> controller, int position) {
        RegistrationForm registration = controller.get();
        ((Spinner) registration.findViewById(R.id.spin)).setSelection(position);
        // Idling runs any posted selection handling, so role fields are shown or hidden before
        // anyone types.
        shadowOf(getMainLooper()).idle();
        return registration;
    }

    static void type(RegistrationForm registration, int id, String text) {
        ((EditText) registration.findViewById(id)).setText(text);
    }

    /** Registers a new account of the role at this spinner position, every role field filled with its id's name. */
    static RegistrationForm register(int position, String email, String password) {
        RegistrationForm registration = open(position);
        fill(registration, email, password);
        registration.findViewById(R.id.register).performClick();
        // Idling lets account creation and the User write complete before the caller inspects the
        // result.
        shadowOf(getMainLooper()).idle();
        return registration;
    }

    static void fill(RegistrationForm registration, String email, String password) {
        type(registration, R.id.nt, "Asha");
        type(registration, R.id.ph, "9876543210");
        type(registration, R.id.email, email);
        type(registration, R.id.pswd, password);
        // All eight role fields get text, including hidden ones. The expected nulls therefore show
        // that only the chosen role's fields are stored.
        for (int id : ROLE_FIELDS) {
            type(registration, id, registration.getResources().getResourceEntryName(id));
        }
    }

    static String newEmail() {
        // nanoTime gives a new address on each call, so no registration collides with an account
        // made earlier in the same run.
        return "user" + System.nanoTime() + "@example.com";
    }

    @Test
    public void registersTheUserWithItsRoleAndOpensTheRoleForm() {
        String email = newEmail();
        RegistrationForm registration = register(position, email, "secret");

        Intent next = shadowOf(registration).getNextStartedActivity();
        assertEquals(form.getName(), next.getComponent().getClassName());
        assertTrue(registration.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = FirebaseDatabase.getInstance().getReference("User details").child(uid).get().getResult().getValue(User.class);
        assertEquals(Arrays.asList("Asha", "9876543210", email, type), Arrays.asList(user.name1, user.phone, user.email, user.type));
        // For example, the alumni row expects "aroll", "sayear" and "adept" in aroll, ayear and
        // adept, and null in every other role field.
        assertEquals(roleValues, Arrays.asList(user.sroll, user.sdept, user.fyear, user.fdept, user.aroll, user.ayear, user.adept, user.eadd));
    }

    @Test
    public void leavingWhileTheAccountIsCreatedStillStoresTheUserAndOpensTheForm() {
        ActivityController<RegistrationForm> controller = Robolectric.buildActivity(RegistrationForm.class).setup();
        RegistrationForm registration = open(controller, position);
        fill(registration, newEmail(), "secret");
        registration.findViewById(R.id.register).performClick();
        // Stopping the activity before idling means the callbacks arrive after onStop. The user
        // must still be stored, the progress view hidden and the form started.
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertNotNull(FirebaseDatabase.getInstance().getReference("User details").child(uid).get().getResult().getValue(User.class));
        assertEquals(View.GONE, registration.findViewById(R.id.progress).getVisibility());
        assertEquals(form.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSpinnerShowsOnlyTheRoleFields() {
        RegistrationForm registration = open(position);
        for (int i = 0; i < ROLE_LAYOUTS.length; i++) {
            // A layout must be visible exactly when this role has an expected value at that index.
            // The failure message names the layout.
            boolean shown = registration.findViewById(ROLE_LAYOUTS[i]).getVisibility() == View.VISIBLE;
            assertEquals(registration.getResources().getResourceEntryName(ROLE_LAYOUTS[i]), roleValues.get(i) != null, shown);
        }
    }

    @Test
    public void theFirstEmptyFieldGetsItsError() {
        RegistrationForm registration = open(position);
        EditText name = registration.findViewById(R.id.nt);
        // With every field empty, only the name error is expected.
        registration.findViewById(R.id.register).performClick();
        assertEquals("Enter name", name.getError().toString());

        type(registration, R.id.nt, "Asha");
        type(registration, R.id.ph, "9876543210");
        type(registration, R.id.email, newEmail());
        type(registration, R.id.pswd, "secret");
        registration.findViewById(R.id.register).performClick();
        // With the common fields filled and the role fields empty, the first role field of this
        // role gets the error. Progress stays hidden and nothing starts.
        assertEquals(firstRoleError, ((EditText) registration.findViewById(firstRoleField)).getError().toString());
        assertEquals(View.GONE, registration.findViewById(R.id.progress).getVisibility());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void anEmailAlreadyRegisteredFails() {
        String email = newEmail();
        shadowOf(register(position, email, "secret")).getNextStartedActivity();
        // The same email with another password makes account creation fail, so a toast appears and
        // no form opens.
        RegistrationForm again = register(position, email, "other");

        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
