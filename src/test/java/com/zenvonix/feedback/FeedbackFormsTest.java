/*
 * Runs the same four checks against each role's feedback form: storing answers, the consent
 * checkbox, refusing incomplete input, and signing out. Before each check, a fresh user of that
 * role registers through RegistrationFormTest.register. The test then builds whichever activity
 * that registration started, rather than naming the class, and drives the radio groups, comment
 * field, checkbox and submit button by view id. It judges results by reading feedback/node/uid
 * back from Firebase and by inspecting the started intents and the toasts.
 */
package com.zenvonix.feedback;

import static android.os.Looper.getMainLooper;
import static com.zenvonix.feedback.RegistrationFormTest.newEmail;
import static com.zenvonix.feedback.RegistrationFormTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class FeedbackFormsTest {

    /**
     * The name pattern labels each run with its database child name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> forms() {
        return Arrays.asList(new Object[][]{
                {1, "Student", new int[]{R.id.r1a, R.id.r2a, R.id.r3a, R.id.r4a, R.id.r5a, R.id.r6a, R.id.r7a, R.id.r8a, R.id.r9a, R.id.r10a, R.id.r11a, R.id.r12a, R.id.r13a, R.id.r14a}, R.id.editTexta, R.id.buttona},
                {2, "Faculty", new int[]{R.id.r11, R.id.r12, R.id.r14, R.id.r15, R.id.r16, R.id.r17, R.id.r18, R.id.r19, R.id.r110, R.id.r111, R.id.r112, R.id.r113, R.id.r114}, R.id.editText, R.id.buttonf},
                {3, "Alumni", new int[]{R.id.r1b, R.id.r2b, R.id.r3b, R.id.r4b, R.id.r5b, R.id.r6b, R.id.r7b, R.id.r8b, R.id.r9b, R.id.r10b, R.id.r11b, R.id.r12b, R.id.r13b, R.id.r14b}, R.id.editTextb, R.id.buttonb},
                {4, "Employee", new int[]{R.id.br1, R.id.br2, R.id.br3, R.id.br4, R.id.br5, R.id.br6, R.id.br7, R.id.br8, R.id.br9, R.id.br10, R.id.br11, R.id.br12, R.id.br13, R.id.br14}, R.id.editText, R.id.button},
        });
    }

    private final int position;
    private final String node;
    private final int[] groups;
    private final int comment;
    private final int submit;
    private Activity form;

    public FeedbackFormsTest(int position, String node, int[] groups, int comment, int submit) {
        this.position = position;
        this.node = node;
        this.groups = groups;
        this.comment = comment;
        this.submit = submit;
    }

    /** A new user of the form's role registers, and the form that registration opens is shown. */
    @Before
    @SuppressWarnings("unchecked")
    public void openTheFormAfterRegistering() throws ClassNotFoundException {
        // getNextStartedActivity removes and returns the intent that registration fired. Its
        // component names the form to open for this role.
        Intent intent = shadowOf(register(position, newEmail(), "secret")).getNextStartedActivity();
        Class<? extends Activity> opened = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so views and click listeners are in place before
        // any check touches them.
        form = Robolectric.buildActivity(opened, intent).setup().get();
    }

    /** Chooses answer i % 4 in group i for the first count groups, and gives back the chosen labels. */
    private List<String> answer(int count) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Group i gets child i % 4. For example, group 0 gets child 0, group 5 gets child 1
            // and group 13 gets child 1, so the stored answers differ from group to group. Each
            // group needs at least four RadioButton children.
            RadioButton choice = (RadioButton) ((RadioGroup) form.findViewById(groups[i])).getChildAt(i % 4);
            // Clicking through the group makes getCheckedRadioButtonId report the choice, just as
            // a user's tap would.
            choice.performClick();
            labels.add(choice.getText().toString());
        }
        return labels;
    }

    private void submit(String text) {
        ((EditText) form.findViewById(comment)).setText(text);
        form.findViewById(submit).performClick();
        // Idling the main looper runs the database completion listener before the caller asserts
        // anything.
        shadowOf(getMainLooper()).idle();
    }

    private FeedbackData stored() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // getResult() is called at once, so the get task must already be complete. The value is
        // null when nothing was stored for this uid.
        return FirebaseDatabase.getInstance().getReference("feedback").child(node).child(uid).get().getResult().getValue(FeedbackData.class);
    }

    @Test
    public void theAnswersAreStoredAndTheThankYouScreenOpens() {
        List<String> expected = answer(groups.length);
        form.findViewById(R.id.check).performClick();
        submit("Helpful staff");

        // The list is padded to fourteen answers. For example, Faculty's thirteen labels plus one
        // null plus the comment give fifteen entries, one per FeedbackData field.
        while (expected.size() < 14) {
            expected.add(null);
        }
        expected.add("Helpful staff");
        FeedbackData data = stored();
        assertEquals(expected, Arrays.asList(data.f1, data.f2, data.f3, data.f4, data.f5, data.f6, data.f7, data.f8,
                data.f9, data.f10, data.f11, data.f12, data.f13, data.f14, data.feedback));
        // The form finishes itself before starting Final, so it is already finishing here.
        assertTrue(form.isFinishing());

        Intent thanks = shadowOf(form).getNextStartedActivity();
        assertEquals(Final.class.getName(), thanks.getComponent().getClassName());
        Final shown = Robolectric.buildActivity(Final.class, thanks).setup().get();
        // The check expects the first view under the content root of Final's layout to be the
        // thank-you TextView.
        TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Thank you for your feedback!", text.getText().toString());
    }

    @Test
    public void theCheckBoxEnablesSubmit() {
        // Submit starts disabled, and each checkbox click flips it.
        assertFalse(form.findViewById(submit).isEnabled());
        form.findViewById(R.id.check).performClick();
        assertTrue(form.findViewById(submit).isEnabled());
        form.findViewById(R.id.check).performClick();
        assertFalse(form.findViewById(submit).isEnabled());
    }

    @Test
    public void anUnansweredGroupOrABlankCommentIsRefused() {
        // The last group is left unanswered, so this submission is refused with the first toast.
        answer(groups.length - 1);
        form.findViewById(R.id.check).performClick();
        submit("Helpful staff");
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());

        // Answering every group clicks the earlier groups again with the same choices. The
        // checkbox is still ticked, and the blank comment trims to empty, so the form refuses
        // again.
        answer(groups.length);
        submit("   ");
        // Two toasts, one per refusal, with no write and no activity started in between.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(stored());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void signingOutOpensTheStartScreen() {
        // clickMenuItem sends the sign-out item through onOptionsItemSelected.
        shadowOf(form).clickMenuItem(R.id.lg);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
