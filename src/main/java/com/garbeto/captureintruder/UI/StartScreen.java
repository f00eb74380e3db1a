/*
 * First-run screen. The user must tick two agreement boxes before the start button becomes active,
 * and pressing it opens SetNewPassword. A sphere rotates continuously, one turn per 20 seconds,
 * until onDestroy cancels the animation.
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
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbeto.captureintruder.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class StartScreen extends AppCompatActivity {
    CheckBox checkBox1, checkBox2;
    ImageView statusSwirl, sphere;
    ObjectAnimator objectAnimator;
    ExtendedFloatingActionButton startbutton;
    /**
     * When true, onAnimationRepeat reapplies animationDuration at the next turn boundary and
     * resets this flag to false.
     */
    private boolean changeAnimation = false;
    private int animationDuration = animationDurationLong;

    private static final int animationDurationLong = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startt_screen);

        checkBox1 = findViewById(R.id.checkbox1_agree);
        checkBox2 = findViewById(R.id.checkbox2_agree);
        startbutton = findViewById(R.id.startButton);

        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);

        startbutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // StartScreen is not finished when SetNewPassword starts, so Back from
                        // SetNewPassword returns here.
                        Intent intent = new Intent(StartScreen.this, SetNewPassword.class);
                        startActivity(intent);
                    }
                });

        // A linear, endlessly repeating 0 to 360 degree rotation gives the sphere a constant spin
        // with no pause between turns.
        objectAnimator = ObjectAnimator.ofFloat(sphere, View.ROTATION, 0, 360);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The duration is swapped only at a repeat, and only once for each time the flag
                // is set.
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

    @Override
    protected void onDestroy() {
        // The rotation repeats forever, so it is cancelled here or it outlives the screen.
        objectAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Reads both boxes on every click, so it does not matter which one changed. The button is
     * darkened and enabled only while both are checked; unchecking either makes it grey and
     * disabled again. Before any click, the button's state comes from the layout.
     */
    public void onCheckboxClicked(View view) {
        if (checkBox1.isChecked() && checkBox2.isChecked()) {
            startbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            startbutton.setEnabled(true);
        }else{
            startbutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
            startbutton.setEnabled(false);
        }
    }
}
