/*
 * First step in choosing an app password: it takes one new password and passes it to
 * ConfirmPassword for a second entry. The next button is enabled only while the field holds
 * non-blank text. check() forwards the trimmed value as the "apppassword" extra once it has at
 * least 4 characters, and nothing is written to storage here. The collapsing app bar, its
 * back-to-top button and the endlessly rotating sphere behave as on ResetPassword, and onDestroy
 * cancels the animation.
 */
package com.garbeto.captureintruder.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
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
import com.garbeto.captureintruder.manager.PrefManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SetNewPassword extends AppCompatActivity {
    AppBarLayout appBarLayout;
    EditText new_password_et;
    FloatingActionButton statusBack;
    ExtendedFloatingActionButton nextbutton;
    ImageView statusSwirl, sphere;
    ObjectAnimator objectAnimator;
    private boolean changeAnimation = false;
    /**
     * Milliseconds per turn of the sphere, initialised to 20000.
     */
    private int animationDuration = animationDurationLong;
    private static final int animationDurationLong = 20000;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password_one);

        Amplitude.getInstance()
                .initialize(this, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(getApplication())
                .logEvent("Create New Password");



        statusSwirl = findViewById(R.id.swirl);
        appBarLayout = findViewById(R.id.appBarLayout);
        new_password_et = findViewById(R.id.new_password_et);
        nextbutton = findViewById(R.id.nextButton);
        statusBack = findViewById(R.id.statusBack);
        sphere = findViewById(R.id.sphere);

        prefManager=new PrefManager(this);

        nextbutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check();
                    }
                });

        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(
                            AppBarLayout appBarLayout, int verticalOffset) {
                        // Shows the back-to-top button only when the bar is fully collapsed,
                        // meaning the offset's magnitude equals the total scroll range; at any
                        // partial offset the button is hidden.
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
                        appBarLayout.setExpanded(true, true);
                    }
                });

        // Focus gain and taps both collapse the bar. A tap on a field that already has focus
        // changes no focus, and the click listener below handles that case.
        new_password_et.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            appBarLayout.setExpanded(false, true);
                        }
                    }
                });

        new_password_et.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appBarLayout.setExpanded(false, true);
                    }
                });

        new_password_et.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only blank versus non-blank is judged here, and the length rule lives in
                // check(). So "ab" enables the button but is rejected when pressed.
                if (new_password_et.getText().toString().trim().length() > 0 ) {
                    nextbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    nextbutton.setEnabled(true);
                } else {
                    nextbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    nextbutton.setEnabled(false);
                }
            }

        });

        // A linear 0 to 360 degree rotation that repeats forever gives a steady spin of one turn
        // per animationDuration.
        objectAnimator = ObjectAnimator.ofFloat(sphere, View.ROTATION, 0, 360);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // A changed duration is applied only at a turn boundary, and only once per setting
                // of the flag.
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
     * Example: "  abcd " trims to "abcd" (4 characters) and is sent on; "abc" puts an error on the
     * field; blank input shows a toast. This activity is not finished when ConfirmPassword starts,
     * so Back from there returns here.
     */
    private void check() {
        if (!TextUtils.isEmpty(new_password_et.getText().toString().trim()) ){
            if(new_password_et.getText().toString().trim().length()>=4) {
                Intent intent = new Intent(this, ConfirmPassword.class);
                // Only the trimmed text is passed on, so leading and trailing spaces never become
                // part of the password.
                intent.putExtra("apppassword",new_password_et.getText().toString().trim());
                startActivity(intent);
            }else{
                new_password_et.setError("Password length must be greater than 4 characters");
            }
        } else {
            Toast.makeText(SetNewPassword.this, "please enter new password", Toast.LENGTH_SHORT).show();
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
        // Back first expands a lifted app bar; only when the bar is not lifted does it leave the
        // screen.
        if (appBarLayout != null && appBarLayout.isLifted()) {
            appBarLayout.setExpanded(true, true);
        } else {
            super.onBackPressed();
        }
    }

}
