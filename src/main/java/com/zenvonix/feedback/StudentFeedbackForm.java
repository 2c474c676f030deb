/*
 * Shows fourteen radio groups and a free-text comment, and stores the chosen answers for the
 * signed-in user under feedback/Student/<uid>. The submit button starts disabled and follows the
 * checkbox. A click runs feedback(), which requires an answer in every group plus non-empty text,
 * reads each answer as the checked button's label, and writes one FeedbackData record. The button
 * stays disabled during the write; success finishes the form and opens Final. The options menu
 * offers sign-out back to MainActivity.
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

public class StudentFeedbackForm extends AppCompatActivity {

    private RadioGroup r1, r2, r3, r4, r5, r6, r7, r8, r9,r10,r11,r12,r13,r14;
    private EditText editText;
    private Button b;
    private CheckBox checkBox;
    private FirebaseAuth auth;
    private DatabaseReference dbfeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_feedback_form);

        auth= FirebaseAuth.getInstance();
        // Base node for all feedback. Submissions from this form go under its Student child.
        dbfeedback=FirebaseDatabase.getInstance().getReference("feedback");
        r1=findViewById(R.id.r1a);
        r2=findViewById(R.id.r2a);
        r3=findViewById(R.id.r3a);
        r4=findViewById(R.id.r4a);
        r5=findViewById(R.id.r5a);
        r6=findViewById(R.id.r6a);
        r7=findViewById(R.id.r7a);
        r8=findViewById(R.id.r8a);
        r9=findViewById(R.id.r9a);
        r10=findViewById(R.id.r10a);
        r11=findViewById(R.id.r11a);
        r12=findViewById(R.id.r12a);
        r13=findViewById(R.id.r13a);

        r14=findViewById(R.id.r14a);

        editText=findViewById(R.id.editTexta);
        b=findViewById(R.id.buttona);
        checkBox=findViewById(R.id.check);
        // Disabled until the checkbox is ticked, so feedback() can only run after the user ticks
        // it.
        b.setEnabled(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On each checkbox click the button's enabled state is set to match, so unticking
                // blocks submission again.
                if (((CompoundButton)v).isChecked())
                {
                    b.setEnabled(true);
                }
                else
                {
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
        String feedback=editText.getText().toString().trim();
        // getCheckedRadioButtonId returns -1 for a group with no selection. Every group and the
        // trimmed comment must be filled; otherwise only the "Fill all details" toast appears.
        if(r1.getCheckedRadioButtonId()!=-1&&r2.getCheckedRadioButtonId()!=-1&&r3.getCheckedRadioButtonId()!=-1&&r4.getCheckedRadioButtonId()!=-1&& r5.getCheckedRadioButtonId()!=-1&&
                r6.getCheckedRadioButtonId()!=-1&&r7.getCheckedRadioButtonId()!=-1&&
                r8.getCheckedRadioButtonId()!=-1&&r9.getCheckedRadioButtonId()!=-1&&r10.getCheckedRadioButtonId()!=-1&&r11.getCheckedRadioButtonId()!=-1&&r12.getCheckedRadioButtonId()!=-1&&
                r13.getCheckedRadioButtonId()!=-1&&r14.getCheckedRadioButtonId()!=-1&&!feedback.isEmpty())
        {

            // Each answer is stored as the label text of the checked button, not its id, so
            // editing a label in the layout changes the saved value.
            String f1=((RadioButton)findViewById(r1.getCheckedRadioButtonId())).getText().toString();
            String f2=((RadioButton)findViewById(r2.getCheckedRadioButtonId())).getText().toString();
            String f3=((RadioButton)findViewById(r3.getCheckedRadioButtonId())).getText().toString();
            String f4=((RadioButton)findViewById(r4.getCheckedRadioButtonId())).getText().toString();
            String f5=((RadioButton)findViewById(r5.getCheckedRadioButtonId())).getText().toString();
            String f6=((RadioButton)findViewById(r6.getCheckedRadioButtonId())).getText().toString();
            String f7=((RadioButton)findViewById(r7.getCheckedRadioButtonId())).getText().toString();
            String f8=((RadioButton)findViewById(r8.getCheckedRadioButtonId())).getText().toString();
            String f9=((RadioButton)findViewById(r9.getCheckedRadioButtonId())).getText().toString();
            String f10=((RadioButton)findViewById(r10.getCheckedRadioButtonId())).getText().toString();
            String f11=((RadioButton)findViewById(r11.getCheckedRadioButtonId())).getText().toString();
            String f12=((RadioButton)findViewById(r12.getCheckedRadioButtonId())).getText().toString();
            String f13=((RadioButton)findViewById(r13.getCheckedRadioButtonId())).getText().toString();
            String f14=((RadioButton)findViewById(r14.getCheckedRadioButtonId())).getText().toString();
            // The uid keys the record, so a later submission by the same account overwrites the
            // earlier one.
            String uid= FirebaseAuth.getInstance().getCurrentUser().getUid();
            FeedbackData finalfb = new FeedbackData(f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,feedback);
            // Disabled before the write starts so that repeated taps cannot launch a second write
            // while the first is pending.
            b.setEnabled(false);
            dbfeedback.child("Student").child(uid).setValue(finalfb).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful())
                    {
                        finish();
                        Intent i2=new Intent(StudentFeedbackForm.this,Final.class);
                        startActivity(i2);
                    }
                    else
                    {
                        Toast.makeText(StudentFeedbackForm.this, "Failed", Toast.LENGTH_LONG).show();
                        // After a failure the button is re-enabled only if the checkbox is still
                        // ticked, which keeps the rule that submission needs the tick.
                        b.setEnabled(checkBox.isChecked());
                    }

                }
            });
        }
        else
        {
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

        if (item.getItemId()==R.id.lg){
            // Signs out of Firebase Auth and ends this form before starting MainActivity. The
            // super call below still runs for every menu item.
            auth.signOut();
            finish();
            Intent i2=new Intent(this,MainActivity.class);
            startActivity(i2);
        }
        return super.onOptionsItemSelected(item);
    }
}
