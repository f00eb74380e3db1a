package com.garbeto.captureintruder.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.adapter.ViewIntrudersAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class ViewFullScreenImage extends AppCompatActivity {

    ViewIntrudersAdapter adapter ;
    LinearLayout status_background_1,status_background_2;
    ImageView statusSwirl, sphere;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout appBarLayout;
    FloatingActionButton statusBack;
    ImageView fullimageview;
    ExtendedFloatingActionButton deleteimagebutton;
    View statusShadow;
    ObjectAnimator objectAnimator;
    private boolean changeAnimation = false;
    private int animationDuration = animationDurationLong;
    private final static int animationDurationLong = 20000;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_screen_image);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication()).logEvent("View Full Screen Image");

        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);
        status_background_1 = findViewById(R.id.statusBackground1);
        status_background_2 = findViewById(R.id.statusBackground2);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        statusBack = findViewById(R.id.statusBack);
        fullimageview = findViewById(R.id.siv);
        deleteimagebutton = findViewById(R.id.deleteimageButton);
        statusShadow = findViewById(R.id.statusShadow);


        //start animation
        objectAnimator = ObjectAnimator.ofFloat(sphere, View.ROTATION, 0f, 360f);
        objectAnimator
                .setDuration(animationDuration);
        objectAnimator
                .setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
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

        pref = getApplicationContext().getSharedPreferences("IntruderButton", MODE_PRIVATE);
        editor = pref.edit();

        //check if button is on or off
        if (pref.getBoolean("button_on", false)) {
            objectAnimator.resume();
            status_background_1.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            status_background_2.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            statusBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.accentGreen)));
            statusShadow.setBackgroundResource(R.drawable.shadow_safe);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.accentGreen));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.accentGreen));
            }
        }else {
            objectAnimator.pause();
            status_background_1.setBackgroundColor(getResources().getColor(R.color.accentRed));
            status_background_2.setBackgroundColor(getResources().getColor(R.color.accentRed));
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.accentRed));
            statusBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.accentRed)));
            statusShadow.setBackgroundResource(R.drawable.shadow_threat);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.accentRed));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.accentRed));
            }
        }

        Intent intent = getIntent();
        final String imagepath = intent.getStringExtra("imagepath");
        Glide.with(this).load(imagepath).into(fullimageview);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                //  Collapsed
                statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                statusBack.setTag(R.drawable.round_arrow_downward_white_18);
                deleteimagebutton.setVisibility(View.VISIBLE);
                deleteimagebutton.setEnabled(true);
            } else {
                // Not collapsed
                statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                statusBack.setTag(R.drawable.round_arrow_back_white_18);
                deleteimagebutton.setVisibility(View.INVISIBLE);
                deleteimagebutton.setEnabled(false);
            }
        });

        statusBack.setOnClickListener(view -> {
            int statusTag = (int) statusBack.getTag();
            if (statusTag == R.drawable.round_arrow_downward_white_18) {
                appBarLayout.setExpanded(true, true);
            } else if (statusTag == R.drawable.round_arrow_back_white_18) {
                onBackPressed();
            }
        });

        deleteimagebutton.setOnClickListener(view -> showDialog(imagepath));


    }


    public void showDialog(String imageurl) {
        CustomDialog customDialog = new CustomDialog(ViewFullScreenImage.this);
        customDialog.setTitle("Delete")
                .setMessage("Do you want to Delete ?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Delete", (dialog, which) -> {
                    File file = new File(imageurl);
                    if (file.delete()) {
                        dialog.dismiss();
                        Intent gotoview = new Intent(ViewFullScreenImage.this,ViewIntruders.class);
                        startActivity(gotoview);
                        ViewFullScreenImage.this.finish();
                        Toast.makeText(ViewFullScreenImage.this, "Image Deleted.", Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }


    @Override
    protected void onDestroy() {
        // The rotation repeats forever, so it is cancelled here or it outlives the screen.
        objectAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (appBarLayout != null && appBarLayout.isLifted()) {
            appBarLayout.setExpanded(true, true);
        } else {
            Intent intent = new Intent(ViewFullScreenImage.this, ViewIntruders.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
