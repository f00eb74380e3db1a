/*
 * Lets the user replace the stored app password after answering the security question. onCreate
 * binds the views and reads the saved answer once from the "Intrudercappassword" preferences. It
 * then wires the listeners: text watchers enable the reset button only while both fields hold
 * non-blank text, and tapping or focusing a field collapses the app bar. Pressing the button runs
 * check(), which trims both inputs, compares the answer without regard to case, and on success
 * writes the new password under "apppassword" in the same preferences and restarts at MainHomePage
 * in a fresh task. A sphere rotates continuously until onDestroy cancels the animation.
 */
package com.garbeto.captureintruder.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amplitude.api.Amplitude;
import com.garbeto.captureintruder.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ResetPassword extends AppCompatActivity {
    AppBarLayout appBarLayout;
    EditText reset_password_et, maiden_name_et;
    FloatingActionButton statusBack;
    ExtendedFloatingActionButton resetpasswordbutton;
    ImageView statusSwirl, sphere;
    ObjectAnimator objectAnimator;
    /**
     * When true, the next repeat of the rotation reapplies animationDuration and sets the flag
     * back to false; it starts false.
     */
    private boolean changeAnimation = false;
    /**
     * Milliseconds per full turn of the sphere, taken from animationDurationLong, so one turn
     * lasts 20000 ms (20 seconds).
     */
    private int animationDuration = animationDurationLong;
    private static final int animationDurationLong = 20000;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Expected answer to the security question. It is read once in onCreate, so check() does not
     * see a change to the stored answer made while this screen is open.
     */
    private String securityquestiontxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        Amplitude.getInstance()
                .initialize(this, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(getApplication())
                .logEvent("Reset Password");

        appBarLayout = findViewById(R.id.appBarLayout);
        reset_password_et = findViewById(R.id.reset_password_et);
        maiden_name_et = findViewById(R.id.maiden_name_et);
        statusBack = findViewById(R.id.statusBack);
        resetpasswordbutton = findViewById(R.id.resetpasswordButton);
        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);

        // SplashActivity reads this same file and the "apppassword" key to decide whether a
        // password exists, so both names must stay in step with that class.
        pref = getSharedPreferences("Intrudercappassword", MODE_PRIVATE);
        editor = pref.edit();
        securityquestiontxt=pref.getString("securityquestion","");

        resetpasswordbutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All validation happens in check() when the button is pressed; the text
                        // watchers only decide whether the button can be pressed at all.
                        check();
                    }
                });


        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The bar is fully collapsed when the offset's magnitude equals the total
                        // scroll range. With a range of 300 px, an offset of -300 shows the
                        // back-to-top button and -150 hides it.
                        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                            statusBack.setVisibility(View.VISIBLE);
                        } else {
                            statusBack.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        statusBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding moves the offset away from the full range, so the listener
                        // above hides this button again.
                        appBarLayout.setExpanded(true, true);
                    }
                });

        // A tap on a field that already has focus changes no focus, so this click listener
        // collapses the bar in that case; the focus listener below covers the first time the field
        // gains focus.
        reset_password_et.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appBarLayout.setExpanded(false, true);
                    }
                });

        reset_password_et.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            appBarLayout.setExpanded(false, true);
                        }
                    }
                });

        maiden_name_et.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appBarLayout.setExpanded(false, true);
                    }
                });

        maiden_name_et.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            appBarLayout.setExpanded(false, true);
                        }
                    }
                });
        reset_password_et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same two-field rule, so the button reflects both fields
                // whichever one was edited. Text of only spaces trims to empty and keeps the
                // button grey and disabled. Before any typing, the button's state is whatever the
                // layout sets, because the watchers only run on edits.
                if (reset_password_et.getText().toString().trim().length() > 0  && maiden_name_et.getText().toString().trim().length() >0 ) {
                    resetpasswordbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    resetpasswordbutton.setEnabled(true);
                } else {
                    resetpasswordbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    resetpasswordbutton.setEnabled(false);
                }
            }
        });
        maiden_name_et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reset_password_et.getText().toString().trim().length() > 0  && maiden_name_et.getText().toString().trim().length() >0) {
                    resetpasswordbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    resetpasswordbutton.setEnabled(true);
                } else {
                    resetpasswordbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    resetpasswordbutton.setEnabled(false);
                }
            }
        });

        // The sphere turns from 0 to 360 degrees with a linear interpolator and infinite repeats,
        // so it spins at a constant rate with no easing between turns.
        objectAnimator = ObjectAnimator.ofFloat(sphere, View.ROTATION, 0, 360);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // A new animationDuration takes effect only at a turn boundary, and only when
                // changeAnimation was set; clearing the flag means the duration is reapplied once
                // per request.
                if (changeAnimation) {
                    changeAnimation = false;
                    objectAnimator.setDuration(animationDuration);
                }
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimator.start();

    }

    /**
     * Runs three checks in order and reports only the first that fails: both fields non-blank
     * (toast), answer matches (toast), and new password of at least 4 trimmed characters (field
     * error). For example, with "Smith" stored, input " smith " and "abc" passes the answer check
     * through trim and case-insensitive comparison, then fails on length 3, and nothing is saved.
     */
    void check(){

        if(!TextUtils.isEmpty(maiden_name_et.getText().toString().trim())&& !TextUtils.isEmpty(reset_password_et.getText().toString().trim())){

            if(maiden_name_et.getText().toString().trim().equalsIgnoreCase(securityquestiontxt)){

                if(reset_password_et.getText().toString().trim().length()>=4) {
                    editor.putString("apppassword", reset_password_et.getText().toString().trim());
                    // commit writes synchronously, so the new password is stored before the app
                    // navigates away and finishes.
                    editor.commit();
                    Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ResetPassword.this, MainHomePage.class);
                    // NEW_TASK together with CLEAR_TASK removes this screen and everything under
                    // it from the back stack, so Back cannot return to the reset form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    reset_password_et.setError("Password length must be greater than 4 characters");
                }

            }else{
            // A wrong answer leaves both fields as typed and stores nothing.
            Toast.makeText(this,"Wrong answer to your security question",Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this,"All fields are required",Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onDestroy() {
        // The rotation repeats forever, so it is cancelled here or it outlives the screen.
        objectAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the app bar reports itself lifted, Back expands it and stays on this screen; the
        // next Back leaves normally.
        if (appBarLayout != null && appBarLayout.isLifted()) {
            appBarLayout.setExpanded(true, true);
        } else {
            super.onBackPressed();
        }
    }

}
