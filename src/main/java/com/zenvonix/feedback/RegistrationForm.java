/*
 * Collects sign-up details, shows the input fields for the role picked in the spinner, and on the
 * register button checks the common and role fields before creating a Firebase Auth account.
 * onItemSelected only toggles visibility through notvisible, while onClick reads every input
 * whatever its visibility and branches on the spinner position. Each branch that passes validation
 * chains two asynchronous tasks: account creation, then a write of a User record keyed by the new
 * uid under the "User details" node. Only when both succeed does the activity finish and open the
 * feedback form for that role. The progress bar appears when a check starts and is hidden on each
 * validation error and in each completion callback.
 */
package com.zenvonix.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class RegistrationForm extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    Spinner spinner;
    TextView tv;
    /**
     * Wrapper layouts for the role-specific inputs. notvisible hides all eight, and onItemSelected
     * then reveals the subset for the chosen position.
     */
    TextInputLayout tsroll, tsdept, tfyear, tfdept, taroll, tayear, tadept, teadd;
    FirebaseAuth auth;
    /**
     * Assigned inside the auth callbacks to the "User details" node just before the write, so it
     * stays null until an account creation succeeds.
     */
    DatabaseReference dbusers;
    MaterialButton register;
    /**
     * Creates the accounts. The callbacks call FirebaseAuth.getInstance() again, which returns the
     * same default instance, to read the newly signed-in user.
     */
    private FirebaseAuth mAuth;
    /**
     * All twelve inputs are read on every register click, including those inside hidden layouts.
     * Text typed for another role is therefore still read, but only the chosen role's values go
     * into the stored record.
     */
    public TextInputEditText etn,etpwd,etph,etm,sroll1,sdept1,fyear1,fdept1,aroll1,ayear1,adept1,eadd1;

    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_form);

        spinner = findViewById(R.id.spin);
        tv = findViewById(R.id.login);
        tsroll = findViewById(R.id.tsroll);
        tsdept = findViewById(R.id.tsdept);
        tfyear = findViewById(R.id.tfyear);
        tfdept = findViewById(R.id.tfdept);
        taroll = findViewById(R.id.taroll);
        tayear = findViewById(R.id.tayear);
        tadept = findViewById(R.id.tadept);
        teadd = findViewById(R.id.teadd);
        progressBar= findViewById(R.id.progress);
        // Hidden until a register click starts validation.
        progressBar.setVisibility(View.GONE);
        mAuth = FirebaseAuth.getInstance();

        register=findViewById(R.id.register);
        etn=findViewById(R.id.nt);
        etm=findViewById(R.id.email);
        etph=findViewById(R.id.ph);
        etpwd=findViewById(R.id.pswd);
        sroll1 = findViewById(R.id.sroll);
        sdept1 = findViewById(R.id.sdept);
        fyear1=findViewById(R.id.fyear);
        fdept1=findViewById(R.id.fdept);
        aroll1=findViewById(R.id.aroll);
        ayear1=findViewById(R.id.sayear);
        adept1=findViewById(R.id.adept);
        eadd1=findViewById(R.id.eadd);

        // Entry order in association_array must match the positions in onItemSelected and the role
        // checks in onClick. Reordering the array changes which fields show and which role string
        // is stored.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.association_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        register.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);

        // Going back to login finishes this form first. FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // MainActivity in the task to the top and removes the activities above it, rather than
        // stacking a new copy.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(RegistrationForm.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Hides every role-specific layout. Each spinner case calls it first so that switching roles
     * never leaves the previous role's fields on screen.
     */
    public void notvisible()
    {
        tsroll.setVisibility(View.GONE);
        tsdept.setVisibility(View.GONE);
        tfyear.setVisibility(View.GONE);
        tfdept.setVisibility(View.GONE);
        taroll.setVisibility(View.GONE);
        tayear.setVisibility(View.GONE);
        tadept.setVisibility(View.GONE);
        teadd.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position to role: 1 student (roll, department), 2 faculty (year, department), 3 alumni
        // (roll, year, department), 4 the company-address role, 0 hides everything. With no
        // default case, any other position leaves visibility unchanged.
        switch(position)
        {
            case 0: notvisible();break;
            case 1: notvisible(); tsroll.setVisibility(View.VISIBLE); tsdept.setVisibility(View.VISIBLE);break;
            case 2: notvisible(); tfyear.setVisibility(View.VISIBLE); tfdept.setVisibility(View.VISIBLE);break;
            case 3: notvisible(); taroll.setVisibility(View.VISIBLE); tayear.setVisibility(View.VISIBLE);tadept.setVisibility(View.VISIBLE);break;
            case 4: notvisible(); teadd.setVisibility(View.VISIBLE);break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {notvisible();

    }

    @Override
    public void onClick(View v) {
        // Every input is trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        String phone=etph.getText().toString().trim();
        String email=etm.getText().toString().trim();
        String password=etpwd.getText().toString().trim();
        String name=etn.getText().toString().trim();
        String sroll=sroll1.getText().toString().trim();
        String sdept=sdept1.getText().toString().trim();
        String fyear = fyear1.getText().toString().trim();
        String fdept = fdept1.getText().toString().trim();
        String aroll = aroll1.getText().toString().trim();
        String ayear = ayear1.getText().toString().trim();
        String adept = adept1.getText().toString().trim();
        String eadd=eadd1.getText().toString().trim();
        // The position picks one of four identical-shaped branches. Position 0 matches none of
        // them, so a register click with no role chosen changes nothing.
        int role = spinner.getSelectedItemPosition();
        // Student branch. Checks run in the order name, phone, email, password, roll, department.
        // The first empty field gets the error and focus, so each click flags at most one field.
        if(role==1){
            progressBar.setVisibility(View.VISIBLE);
            if(name.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etn.setError("Enter name");
                etn.requestFocus();
            }
            else if(phone.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etph.setError("Enter Phone Number");
                etph.requestFocus();
            }
            else if(email.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etm.setError("Enter Email");
                etm.requestFocus();
            }
            else if(password.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etpwd.setError("Enter Password");
                etpwd.requestFocus();
            }

            else if(sroll.isEmpty()){
                progressBar.setVisibility(View.GONE);
                sroll1.setError("Enter Roll Number");
                sroll1.requestFocus();
            }
            else if(sdept.isEmpty()){
                progressBar.setVisibility(View.GONE);
                sdept1.setError("Enter Department");
                sdept1.requestFocus();
            }
            else if (name.isEmpty()||phone.isEmpty()||email.isEmpty()||password.isEmpty()||sroll.isEmpty()||sdept.isEmpty())
            {

            }
            else
            {

                // The password is trimmed like the other fields, so surrounding spaces are not
                // part of the registered password. Only emptiness is checked here. Other
                // rejections come back as a failed task. The listener is not tied to this activity,
                // so the user record is stored even if the activity stops before the task completes.
                mAuth.createUserWithEmailAndPassword(email,password).
                        addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if(task.isSuccessful())
                                {
                                    // A successful createUserWithEmailAndPassword also signs the
                                    // new account in, so getCurrentUser returns it here and its
                                    // uid becomes the record key.
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    dbusers= FirebaseDatabase.getInstance().getReference("User details");
                                    String type="student";
                                // User takes positional arguments: name, phone, email, then two
                                // student slots (roll, department), two faculty slots, three
                                // alumni slots, one address slot, and finally the role string.
                                // This branch fills only the student slots and passes null for the
                                // rest.
                                User user1=new User(name,phone,email,sroll,sdept,null,null,null,null,null,null,type);
                                // setValue replaces whatever is already stored at this uid. The
                                // progress bar stays visible until this second task finishes.
                                dbusers.child(user.getUid()).setValue(user1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        progressBar.setVisibility(View.GONE);
                                        if(task.isSuccessful())
                                        {
                                            // The form is finished before the student form starts,
                                            // so pressing Back there does not return to
                                            // registration.
                                            Intent i=new Intent(RegistrationForm.this,StudentFeedbackForm.class);
                                            finish();
                                            startActivity(i);
                                        }
                                        else
                                        {
                                            // When the database write fails, the user stays on
                                            // this form with the progress bar hidden and only a
                                            // generic toast shown.
                                            Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });


                                }
                                else
                                {
                                    progressBar.setVisibility(View.GONE);
                                    // Account creation failed, for example because the Auth
                                    // service rejected the email or password. The reason is not
                                    // shown, only the same toast as a failed write.
                                    Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

            }
        }
        else if(role==2){
            progressBar.setVisibility(View.VISIBLE);
            if(name.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etn.setError("Enter name");
                etn.requestFocus();
            }
            else if(phone.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etph.setError("Enter Phone Number");
                etph.requestFocus();
            }
            else if(email.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etm.setError("Enter Email");
                etm.requestFocus();
            }
            else if(password.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etpwd.setError("Enter Password");
                etpwd.requestFocus();
            }

            else if(fyear.isEmpty()){
                progressBar.setVisibility(View.GONE);
                fyear1.setError("Enter year of joining");
                fyear1.requestFocus();
            }
            else if(fdept.isEmpty()){
                progressBar.setVisibility(View.GONE);
                fdept1.setError("Enter Department");
                fdept1.requestFocus();
            }

            else if (name.isEmpty()||phone.isEmpty()||email.isEmpty()||password.isEmpty()||fyear.isEmpty()||fdept.isEmpty())
            {

            }
            else {

                mAuth.createUserWithEmailAndPassword(email, password).
                        addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                     dbusers = FirebaseDatabase.getInstance().getReference("User details");
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    String type = "faculty";
                                    // Faculty values go into the sixth and seventh positions. The
                                    // student, alumni and address slots are null.
                                    User user1 = new User(name, phone, email, null, null, fyear, fdept, null, null, null, null,type);
                                    // As in the student branch, the progress bar is hidden only
                                    // once this write completes, whichever way it ends.
                                    dbusers.child(user.getUid()).setValue(user1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            progressBar.setVisibility(View.GONE);
                                            if (task.isSuccessful()) {

                                                finish();
                                                Intent i2=new Intent(RegistrationForm.this,FacultyFeedbackForm.class);
                                                startActivity(i2);
                                            } else {
                                                Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });

                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            }
        }
        else if(role==3){
            progressBar.setVisibility(View.VISIBLE);
            if(name.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etn.setError("Enter name");
                etn.requestFocus();
            }
            else if(phone.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etph.setError("Enter Phone Number");
                etph.requestFocus();
            }
            else if(email.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etm.setError("Enter Email");
                etm.requestFocus();
            }
            else if(password.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etpwd.setError("Enter Password");
                etpwd.requestFocus();
            }


            else if(aroll.isEmpty()){
                progressBar.setVisibility(View.GONE);
                aroll1.setError("Enter Roll Number");
                aroll1.requestFocus();
            }
            else if(ayear.isEmpty()){
                progressBar.setVisibility(View.GONE);
                ayear1.setError("Enter Year");
                ayear1.requestFocus();
            }
            else if(adept.isEmpty()){
                progressBar.setVisibility(View.GONE);
                adept1.setError("Enter Department");
                adept1.requestFocus();
            }

            else if (name.isEmpty()||phone.isEmpty()||email.isEmpty()||password.isEmpty()||aroll.isEmpty()||ayear.isEmpty()||adept.isEmpty())
            {

            }
            else {
                mAuth.createUserWithEmailAndPassword(email, password).
                        addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    dbusers = FirebaseDatabase.getInstance().getReference("User details");
                                    String type="alumni";
                                    // Alumni values fill positions eight to ten, and every other
                                    // role slot is null.
                                    User user1 = new User(name, phone, email, null, null, null, null, aroll, ayear, adept,null,type);
                                    dbusers.child(user.getUid()).setValue(user1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            progressBar.setVisibility(View.GONE);
                                            if (task.isSuccessful()) {
                                                finish();
                                                // On success this opens AlumniFeddbackForm after
                                                // finishing the registration form.
                                                Intent i3=new Intent(RegistrationForm.this,AlumniFeddbackForm.class);
                                                startActivity(i3);
                                            } else {
                                                Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });


                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        }
        else if(role==4){
            progressBar.setVisibility(View.VISIBLE);
            if(name.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etn.setError("Enter name");
                etn.requestFocus();
            }
            else if(phone.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etph.setError("Enter Phone Number");
                etph.requestFocus();
            }
            else if(email.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etm.setError("Enter Email");
                etm.requestFocus();
            }
            else if(password.isEmpty()){
                progressBar.setVisibility(View.GONE);
                etpwd.setError("Enter Password");
                etpwd.requestFocus();
            }


            else if(eadd.isEmpty()){
                progressBar.setVisibility(View.GONE);
                eadd1.setError("Enter Company Address");
                eadd1.requestFocus();
            }
            else if (name.isEmpty()||phone.isEmpty()||email.isEmpty()||password.isEmpty()||eadd.isEmpty())
            {

            }
            else {
                mAuth.createUserWithEmailAndPassword(email, password).
                        addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    dbusers = FirebaseDatabase.getInstance().getReference("User details");
                                    String type="employee";
                                    // The address goes into the eleventh position, the only role
                                    // slot set for this type.
                                    User user1 = new User(name, phone, email, null, null, null, null, null, null, null,eadd,type);
                                    dbusers.child(user.getUid()).setValue(user1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            progressBar.setVisibility(View.GONE);
                                            if (task.isSuccessful()) {
                                                finish();
                                                // On success this opens EmployeerFeedbackForm after
                                                // finishing the registration form.
                                                Intent i4=new Intent(RegistrationForm.this,EmployeerFeedbackForm.class);
                                                startActivity(i4);
                                            } else {
                                                Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });


                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(RegistrationForm.this, "Failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        }
    }
}
