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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.adapter.ViewIntrudersAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewIntruders extends AppCompatActivity {
    ViewIntrudersAdapter adapter ;
    List<String> listdata = new ArrayList<>();
    LinearLayout status_background_1,status_background_2;
    ImageView statusSwirl, sphere;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout appBarLayout;
    FloatingActionButton statusBack;
    View recyclerview_layout,statusShadow;
    TextView noimage_tv;
    ObjectAnimator objectAnimator;
    private boolean changeAnimation = false;
    private int animationDuration = animationDurationLong;
    private final static int animationDurationLong = 20000;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_intruders);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication()).logEvent("View Intruder Gallery");

        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);
        status_background_1 = findViewById(R.id.statusBackground1);
        status_background_2 = findViewById(R.id.statusBackground2);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        statusBack = findViewById(R.id.statusBack);
        recyclerview_layout = findViewById(R.id.cardview);
        noimage_tv = findViewById(R.id.noimage_tv);
        statusShadow = findViewById(R.id.statusShadow);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                //  Collapsed
                statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                statusBack.setTag(R.drawable.round_arrow_downward_white_18);
            } else {
                //Not collapsed
                statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                statusBack.setTag(R.drawable.round_arrow_back_white_18);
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

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new ViewIntrudersAdapter(listdata,getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        display_piclist();

    }

    void display_piclist() {
        File dir = getDir();
        dir.mkdirs();
        File[] files = dir.listFiles();

        //Sort newest file to top
        if (files != null && files.length > 1) {
            Arrays.sort(files, (f1, f2) -> {
                long i1 = f1.lastModified();
                long i2 = f2.lastModified();
                if (i2 < i1)
                    return -1;
                else if (i1 < i2)
                    return 1;
                return 0;
            });
        }
        if (files != null) {
            if (files.length == 0) {
                recyclerview_layout.setVisibility(View.GONE);
                noimage_tv.setVisibility(View.VISIBLE);
            } else {
                noimage_tv.setVisibility(View.GONE);
                recyclerview_layout.setVisibility(View.VISIBLE);
                listdata.clear();
                for (File f:files) {
                    listdata.add(String.valueOf(f));
                    adapter.notifyDataSetChanged();
                }
            }
        } else
            noimage_tv.setVisibility(View.VISIBLE);
    }


    private File getDir() {
        return new File(getApplicationContext().getFilesDir(), "IntruderCapure");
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
            Intent intent = new Intent(ViewIntruders.this, MainHomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
