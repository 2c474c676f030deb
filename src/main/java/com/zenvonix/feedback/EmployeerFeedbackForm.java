/*
 * Shows an employer feedback form of 14 single-choice questions and a free-text box, and saves one
 * answer set per signed-in user to Firebase Realtime Database. The submit button starts disabled
 * and follows the checkbox's checked state. On submit, feedback() checks that every question and
 * the text are answered, then reads each chosen button's label into a FeedbackData and writes it
 * under feedback/Employee/<uid>. Success closes the form and opens Final; failure shows a toast
 * and re-enables submit only if the checkbox is still checked. The options menu signs the user out
 * and returns to MainActivity.
 */
package com.zenvonix.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class EmployeerFeedbackForm extends AppCompatActivity {

    /**
     * Field order matters: the answer read from rN becomes argument fN of FeedbackData, so
     * reordering the bindings in onCreate reorders the stored answers.
     */
    private RadioGroup r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13,r14;
    private EditText editText;
    private Button b;
    private CheckBox checkBox;
    private FirebaseAuth auth;
    /**
     * Points at the "feedback" root; submissions go below it by role and user id.
     */
    private DatabaseReference dbfeedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employeer_feedback_form);

        auth = FirebaseAuth.getInstance();
        dbfeedback = FirebaseDatabase.getInstance().getReference("feedback");

        r1 = findViewById(R.id.br1);
        r2 = findViewById(R.id.br2);
        r3 = findViewById(R.id.br3);
        r4 = findViewById(R.id.br4);
        r5 = findViewById(R.id.br5);
        r6= findViewById(R.id.br6);
        r7  = findViewById(R.id.br7);
        r8 = findViewById(R.id.br8);
        r9 = findViewById(R.id.br9);
        r10 = findViewById(R.id.br10);
        r11 = findViewById(R.id.br11);
        r12 = findViewById(R.id.br12);
        r13 = findViewById(R.id.br13);
        r14 = findViewById(R.id.br14);
        editText = findViewById(R.id.editText);
        b = findViewById(R.id.button);
        checkBox = findViewById(R.id.check);

        // Submit is disabled until the checkbox is checked, so an unchecked box blocks every
        // write.
        b.setEnabled(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives a plain View, so it is cast to read the checked state; the
                // button's enabled state simply mirrors it.
                if(((CompoundButton)view).isChecked()){
                    b.setEnabled(true);
                }else{
                    b.setEnabled(false);
                }
            }
        });
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
    }

    private void feedback() {

        String feedback  = editText.getText().toString().trim();
        // getCheckedRadioButtonId returns -1 when a group has no selection, so all 14 groups must
        // be answered. The text is trimmed first, so input of only spaces becomes "" and also
        // fails.
        if(r1.getCheckedRadioButtonId() != -1 && r2.getCheckedRadioButtonId() != -1 && r3.getCheckedRadioButtonId() != -1 && r4.getCheckedRadioButtonId() != -1 && r5.getCheckedRadioButtonId() != -1 && r6.getCheckedRadioButtonId() != -1 && r7.getCheckedRadioButtonId() != -1 && r8.getCheckedRadioButtonId() != -1 && r9.getCheckedRadioButtonId() != -1 && r10.getCheckedRadioButtonId() != -1 && r11.getCheckedRadioButtonId() != -1 && r12.getCheckedRadioButtonId() != -1 && r13.getCheckedRadioButtonId() != -1 && r14.getCheckedRadioButtonId() != -1 && !feedback.isEmpty()){

                 // The checked id is looked up in the whole activity layout, and the button's
                 // visible label is what gets stored, so changing a label's text changes the saved
                 // value.
                 String f1 = ((RadioButton)findViewById(r1.getCheckedRadioButtonId())).getText().toString();
                String f2= ((RadioButton)findViewById(r2.getCheckedRadioButtonId())).getText().toString();
                String f3= ((RadioButton)findViewById(r3.getCheckedRadioButtonId())).getText().toString();
                String f4= ((RadioButton)findViewById(r4.getCheckedRadioButtonId())).getText().toString();
                String f5= ((RadioButton)findViewById(r5.getCheckedRadioButtonId())).getText().toString();
                String f6= ((RadioButton)findViewById(r6.getCheckedRadioButtonId())).getText().toString();
                String f7= ((RadioButton)findViewById(r7.getCheckedRadioButtonId())).getText().toString();
                String f8= ((RadioButton)findViewById(r8.getCheckedRadioButtonId())).getText().toString();
                String f9= ((RadioButton)findViewById(r9.getCheckedRadioButtonId())).getText().toString();
                String f10= ((RadioButton)findViewById(r10.getCheckedRadioButtonId())).getText().toString();
                String f11= ((RadioButton)findViewById(r11.getCheckedRadioButtonId())).getText().toString();
                String f12= ((RadioButton)findViewById(r12.getCheckedRadioButtonId())).getText().toString();
                String f13= ((RadioButton)findViewById(r13.getCheckedRadioButtonId())).getText().toString();
                String f14= ((RadioButton)findViewById(r14.getCheckedRadioButtonId())).getText().toString();
                // Expects a signed-in user, since the id of the current user becomes the storage
                // key.
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                FeedbackData finalfb = new FeedbackData(f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,feedback);
                // Submit stays disabled while the write runs, so a second tap cannot write again.
                b.setEnabled(false);
                // Keyed by uid, so a second submission by the same user replaces the earlier one,
                // because setValue overwrites the node.
                dbfeedback.child("Employee").child(uid).setValue(finalfb).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // Finishing before starting Final removes the form from the back
                            // stack, so Back from Final does not return here.
                            finish();
                            Intent i2 = new Intent(EmployeerFeedbackForm.this,Final.class);
                            startActivity(i2);
                        }else{
                            Toast.makeText(EmployeerFeedbackForm.this, "Failed", Toast.LENGTH_LONG).show();
                            // Re-enabling follows the checkbox, keeping the rule that submit works
                            // only while it is checked.
                            b.setEnabled(checkBox.isChecked());
                        }
                    }
                });



            }
        else{
                // Nothing is written and the button stays enabled, so the user can correct the
                // form and retry.
                Toast.makeText(this, "Fill all details", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu, whose lg item is handled below.
        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        if (id == R.id.lg){
            auth.signOut();
            // The form is closed after sign-out so Back cannot reach it without a user.
            finish();
            Intent i2 = new Intent(EmployeerFeedbackForm.this, MainActivity.class);
            startActivity(i2);
        }

        // The parent handler still runs for every item, including lg.
        return super.onOptionsItemSelected(item);
    }
}
