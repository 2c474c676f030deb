/*
 * Signs a user in with email and password through Firebase Auth, then routes to a feedback form by
 * role. A click runs signin(), which checks the fields, starts the sign-in task and, on success,
 * chains a one-time read of the user's record; that read's result picks the form in openForm. A
 * failure at either step shows the same toast and leaves this screen open, so the user can try
 * again. Both completion listeners are registered with this activity, so they are tied to its
 * lifecycle.
 */
package com.zenvonix.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Start screen. A registered user signs in with email and password; the User record under
 * "User details"/uid is read and the feedback form of its stored role opens. The link opens
 * RegistrationForm.
 */
public class MainActivity extends AppCompatActivity {

    private TextInputEditText etm,etpwd;
    private MaterialButton signin;
    private TextView tv;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAuth = FirebaseAuth.getInstance();
        etm = findViewById(R.id.email);
        etpwd = findViewById(R.id.pswd);
        signin = findViewById(R.id.signin);
        tv = findViewById(R.id.reg);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signin();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, RegistrationForm.class);
                startActivity(i);
            }
        });
    }

    private void signin() {
        // Both values are trimmed, so a password of only spaces counts as empty, and spaces around
        // a real password are dropped before it is sent.
        String email = etm.getText().toString().trim();
        String password = etpwd.getText().toString().trim();
        // Only the first empty field gets an error and focus, and no network call is made until
        // both fields have text.
        if (email.isEmpty()) {
            etm.setError("Enter Email");
            etm.requestFocus();
        }
        else if (password.isEmpty()) {
            etpwd.setError("Enter Password");
            etpwd.requestFocus();
        }
        else {
            // The Activity overload of addOnCompleteListener ties the listener to this activity,
            // so Tasks removes it when the activity stops.
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // The sign-in task has succeeded at this point, so the current user is the
                        // account that was just signed in.
                        String uid = mAuth.getCurrentUser().getUid();
                        // This reads the record once with get() rather than listening for changes.
                        // The node name, with its space, must match the one registration writes
                        // to.
                        FirebaseDatabase.getInstance().getReference("User details").child(uid).get().addOnCompleteListener(MainActivity.this, new OnCompleteListener<DataSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DataSnapshot> task) {
                                if (task.isSuccessful()) {
                                    // The stored role string alone decides which form opens.
                                    openForm(task.getResult().getValue(User.class).getType());
                                } else {
                                    // The text is the same as for a failed sign-in, so a failed
                                    // read and a wrong password look identical to the user.
                                    Toast.makeText(MainActivity.this, "Failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(MainActivity.this, "Failed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Opens the feedback form of the role string that RegistrationForm stored.
     */
    private void openForm(String type) {
        Class<?> form;
        // The comparisons are exact and case-sensitive. For example, "Faculty" matches none of the
        // three checks and opens EmployeerFeedbackForm.
        if (type.equals("student")) {
            form = StudentFeedbackForm.class;
        } else if (type.equals("faculty")) {
            form = FacultyFeedbackForm.class;
        } else if (type.equals("alumni")) {
            form = AlumniFeddbackForm.class;
        } else {
            // Every other value, including the "employee" that registration stores, falls through
            // to this form.
            form = EmployeerFeedbackForm.class;
        }
        // Finishing first keeps sign-in from staying under the form on the back stack.
        finish();
        startActivity(new Intent(this, form));
    }
}
