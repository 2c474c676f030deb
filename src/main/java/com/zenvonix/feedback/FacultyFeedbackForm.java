/*
 * Shows a faculty feedback form of 13 single-choice questions and a free-text box, and saves one
 * answer set per signed-in user to Firebase Realtime Database under feedback/Faculty/<uid>. Submit
 * stays disabled until the checkbox is checked and then mirrors its state. feedback() requires
 * every group to have a selection and the trimmed text to be non-empty, stores each chosen
 * button's label in FeedbackData, and on success closes the form and opens Final. On failure it
 * toasts and re-enables submit only if the box is still checked. The options menu signs out and
 * returns to MainActivity.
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

public class FacultyFeedbackForm extends AppCompatActivity {

    /**
     * Field number, not layout id, decides position: rN's answer is passed as fN, so the bindings
     * in onCreate fix the stored order.
     */
    private RadioGroup r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13;
    private EditText editText;
    private Button b;
    private CheckBox checkBox;
    private DatabaseReference dbfeedback;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_feedback_form);
        auth = FirebaseAuth.getInstance();
        dbfeedback = FirebaseDatabase.getInstance().getReference("feedback");

        // Each field is bound to a layout group id, and these ids do not follow the field numbers
        // one-to-one.
        r1 = findViewById(R.id.r11);
        r2 = findViewById(R.id.r12);
        r3 = findViewById(R.id.r14);
        r4 = findViewById(R.id.r15);
        r5 = findViewById(R.id.r16);
        r6= findViewById(R.id.r17);
        r7  = findViewById(R.id.r18);
        r8 = findViewById(R.id.r19);
        r9 = findViewById(R.id.r110);
        r10 = findViewById(R.id.r111);
        r11 = findViewById(R.id.r112);
        r12 = findViewById(R.id.r113);
        r13 = findViewById(R.id.r114);
        editText = findViewById(R.id.editText);
        // The button uses its own id in this layout, unlike the employer form.
        b = findViewById(R.id.buttonf);
        checkBox = findViewById(R.id.check);

        // Disabled at start; only the checkbox listener below can enable it.
        b.setEnabled(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enabled state tracks the checkbox directly, so unchecking it disables submit
                // again.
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
        // -1 means a group has nothing selected; all 13 groups plus non-blank text are required,
        // and "  " trims to "" and is rejected.
        if(r1.getCheckedRadioButtonId() != -1 && r2.getCheckedRadioButtonId() != -1 && r3.getCheckedRadioButtonId() != -1 && r4.getCheckedRadioButtonId() != -1 && r5.getCheckedRadioButtonId() != -1 && r6.getCheckedRadioButtonId() != -1 && r7.getCheckedRadioButtonId() != -1 && r8.getCheckedRadioButtonId() != -1 && r9.getCheckedRadioButtonId() != -1 && r10.getCheckedRadioButtonId() != -1 && r11.getCheckedRadioButtonId() != -1 && r12.getCheckedRadioButtonId() != -1 && r13.getCheckedRadioButtonId() != -1 && !feedback.isEmpty()){
            // The checked id is resolved against the activity layout and the button's label text
            // becomes the saved answer.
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
            // Uses the current user's id as the storage key, so a signed-in user is expected.
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // The faculty form has only 13 questions, so the 14th answer stays empty
            FeedbackData finalfb = new FeedbackData(f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,null,feedback);
            // The listener is not tied to the activity, so it still runs if the activity stops
            // before the write finishes.
            b.setEnabled(false);
            // Writing under the uid means a repeat submission overwrites the previous one at the
            // same node.
            dbfeedback.child("Faculty").child(uid).setValue(finalfb).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        // Closing the form before opening Final keeps Back from Final from
                        // reopening it.
                        finish();
                        Intent i2 = new Intent(FacultyFeedbackForm.this,Final.class);
                        startActivity(i2);
                    }else{
                        Toast.makeText(FacultyFeedbackForm.this, "Failed", Toast.LENGTH_LONG).show();
                        // Restores submit only while the checkbox is checked, the same gate used
                        // at start.
                        b.setEnabled(checkBox.isChecked());
                    }
                }
            });
        }else{
            // No write happens and the button is left enabled, so the user can fix the answers and
            // try again.
            Toast.makeText(this, "Fill all details", Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        if (id == R.id.lg){
            // Signing out and finishing together keep this form out of reach once no user is
            // signed in.
            auth.signOut();
            finish();
            Intent i2 = new Intent(FacultyFeedbackForm.this, MainActivity.class);
            startActivity(i2);
        }

        // The parent handler runs for all items, including the sign-out item.
        return super.onOptionsItemSelected(item);
    }
}
