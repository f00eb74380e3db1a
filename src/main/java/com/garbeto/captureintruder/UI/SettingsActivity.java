/*
 * Shows and edits capture settings kept in the private "IntruderButton" shared preferences.
 * onCreate binds the views and reads each stored value into its switch or spinner. It wires each
 * row's click to its control and each control's listener to write its key with commit().
 * Subscription-only rows (real-time, image count above 10, mail on detection) check
 * CheckActivity.hasSubscription and send non-subscribers to ActivityInApp. A collapsing app bar
 * switches the floating button between "expand" and "back" and shows the uninstall button when
 * fully collapsed. A spinning sphere and green or red colours reflect the stored button_on flag.
 */
package com.garbeto.captureintruder.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.receiver.MyDeviceAdminReceiver;
import com.garbeto.captureintruder.utility.CheckActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsActivity extends AppCompatActivity {
    AppBarLayout appBarLayout;
    FloatingActionButton statusBack;
    /**
     * Read at each animation repeat: when set, the repeat applies the current animationDuration to
     * the animator and clears the flag, so a speed change takes effect only at a cycle boundary
     * instead of mid-turn.
     */
    private boolean changeAnimation = false;
    ExtendedFloatingActionButton uninstallbutton;
    /**
     * Milliseconds per full 360-degree turn of the sphere, so one rotation takes 20 seconds at
     * this value.
     */
    private final static int animationDurationLong = 20000;
    private int animationDuration = animationDurationLong;
    ImageView statusSwirl, sphere;
    ObjectAnimator objectAnimator;
    LinearLayout status_background_1, status_background_2;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Spinner detectionmodespinner, imagecount_spinner;
    /**
     * These exact strings are stored under "detectionmode" and matched by equals() in the spinner
     * listener. Their order matters: index 2 ("INTERACTION") is the fallback the listener selects
     * when FAIL is refused.
     */
    String[] detectionNames = {
            "FAIL",
            "SUCCESS",
            "INTERACTION"
    };
    /**
     * Stored as an int under "maxfailedattemptcount"; restoring the spinner looks the stored
     * Integer up by value, so the saved number has to be one of these four.
     */
    Integer[] failedcountarr = {1, 2, 3, 4};
    /**
     * Index 0 is the only free choice. Indexes 1 to 3 need a subscription, and the listener and
     * restore code refer to "unlimited" by the literal index 3, so it must stay last.
     */
    String[] imagecountarr = {"10", "20", "30", "unlimited"};
    LinearLayout detection_ll, memory_ll, maxattempt_ll, attempt_ll, device_admin_ll, max_attempt_linear_layout, realtime_protection_pro, send_mail;
    TextView memorymanagement_textview, detectiondescription;
    Spinner failedcountspinner;
    SwitchMaterial captureimageforallattemptswitch, device_admin_switch, realtime_switch, send_mail_switch;
    /**
     * A single editor obtained once from pref; every write below is followed by commit(), which
     * writes the file synchronously before the listener returns.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    ImageView realtime_star, image_count_star, mail_send_star;
    View statusShadow;
    RelativeLayout relativeLayout_image_count_spinner, save_mail_address_btn;
    EditText email_address_et;
    /**
     * Holds the last typed text that matched the address pattern, or null after any non-matching
     * edit; the save button writes only a non-null value.
     */
    String valid_email = null;
    LinearLayout email_address_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);

        // Sets up Amplitude analytics with foreground session tracking and logs a "Settings Page"
        // event each time this screen is created.
        Amplitude.getInstance()
                .initialize(this, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(getApplication())
                .logEvent("Settings Page");

        captureimageforallattemptswitch = findViewById(R.id.allattemptcaptureswitch);
        // maxattempt_ll below is bound to this same row id; this field drives the row's visibility
        // and that one its click.
        max_attempt_linear_layout = findViewById(R.id.maxattempt_linear_layout);

        appBarLayout = findViewById(R.id.appBarLayout);
        statusBack = findViewById(R.id.statusBack);
        uninstallbutton = findViewById(R.id.uninstallButton);
        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);
        status_background_1 = findViewById(R.id.statusBackground1);
        status_background_2 = findViewById(R.id.statusBackground2);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        detection_ll = findViewById(R.id.detection_linear_layout);
        memory_ll = findViewById(R.id.memory_management_linearlayout);
        maxattempt_ll = findViewById(R.id.maxattempt_linear_layout);
        attempt_ll = findViewById(R.id.attempt_linear_layout);
        device_admin_ll = findViewById(R.id.device_admin_linear_layout);
        device_admin_switch = findViewById(R.id.device_admin_switch);
        memorymanagement_textview = findViewById(R.id.memory_management_textview);
        failedcountspinner = findViewById(R.id.failcountspinner);
        imagecount_spinner = findViewById(R.id.deletedaysspinner);

        detectionmodespinner = findViewById(R.id.detection_spinner);
        detectiondescription = findViewById(R.id.detection_behaviour_description_tv);
        statusSwirl = findViewById(R.id.swirl);
        sphere = findViewById(R.id.sphere);
        realtime_protection_pro = findViewById(R.id.settingsRealTime);
        send_mail = findViewById(R.id.send_mail_LL);
        realtime_star = findViewById(R.id.realTime_image_Pro);
        image_count_star = findViewById(R.id.imagecount_image_Pro);
        mail_send_star = findViewById(R.id.sendmail_image_Pro);
        realtime_switch = findViewById(R.id.real_time_pro_switch);
        send_mail_switch = findViewById(R.id.send_mail_pro_switch);
        statusShadow = findViewById(R.id.statusShadow);
        relativeLayout_image_count_spinner = findViewById(R.id.deletedaysspinner_RL);
        email_address_et = findViewById(R.id.mail_address_et);
        save_mail_address_btn = findViewById(R.id.mail_address_add_button);
        email_address_ll = findViewById(R.id.email_et_linearlayout);

        // Every key read or written on this screen lives in this one file, opened in private mode.
        pref = getApplicationContext().getSharedPreferences("IntruderButton", MODE_PRIVATE);
        editor = pref.edit();

        // The listener's body updates the pro rows. Subscribers get the real controls filled from
        // stored values; others get star icons instead. Any Throwable is swallowed, leaving the
        // rows as the layout declared them.
        CheckActivity.checkProfessional(getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                        realtime_star.setVisibility(View.GONE);
                        image_count_star.setVisibility(View.GONE);
                        mail_send_star.setVisibility(View.GONE);
                        realtime_switch.setVisibility(View.VISIBLE);
                        relativeLayout_image_count_spinner.setVisibility(View.VISIBLE);
                        send_mail_switch.setVisibility(View.VISIBLE);
                        // Null when no address was ever saved.
                        final String email = pref.getString("mail_address", null);
                        email_address_et.setText(email);
                        boolean realTime = pref.getBoolean("real_time_mode_pro", false);
                        realtime_switch.setChecked(realTime);
                        boolean sendEmail = pref.getBoolean("send_email_on_detection_pro", false);
                        send_mail_switch.setChecked(sendEmail);
                    } else {
                        realtime_switch.setVisibility(View.GONE);
                        relativeLayout_image_count_spinner.setVisibility(View.GONE);
                        send_mail_switch.setVisibility(View.GONE);
                        realtime_star.setVisibility(View.VISIBLE);
                        image_count_star.setVisibility(View.VISIBLE);
                        mail_send_star.setVisibility(View.VISIBLE);
                        email_address_ll.setVisibility(View.GONE);
                    }
                } catch (Throwable t) {

                }
            }
        });

        save_mail_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Detects email address typing
        email_address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                Is_Valid_Email(email_address_et);
            }
            public void Is_Valid_Email(EditText edt) {
                if (edt.getText().toString() == null) {
                    save_mail_address_btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    save_mail_address_btn.setEnabled(false);
                    valid_email = null;
                } else if (isEmailValid(edt.getText().toString()) == false) {
                    save_mail_address_btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    save_mail_address_btn.setEnabled(false);
                    valid_email = null;
                } else {
                    save_mail_address_btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    save_mail_address_btn.setEnabled(true);
                    valid_email = edt.getText().toString();
                }
            }
            // matches() requires the whole text to fit the platform address pattern, so a trailing
            // space also makes it invalid.
            boolean isEmailValid(CharSequence email) {
                return Patterns.EMAIL_ADDRESS.matcher(email).matches();
            }
        });

        // A view keeps one click listener, so this one takes effect. It writes "mail_address" only
        // when the last edit validated, then confirms with a toast.
        save_mail_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (valid_email != null) {
                    editor.putString("mail_address", valid_email);
                    editor.commit();
                    Toast.makeText(SettingsActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each pro row forwards its tap to its control for subscribers. performClick() toggles the
        // switch, which fires its checked-change listener and saves the value. Non-subscribers
        // land on the purchase screen instead.
        realtime_protection_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                    realtime_switch.performClick();
                } else {
                    go_to_purchase();
                }
            }
        });

        memory_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                    imagecount_spinner.performClick();
                } else {
                    go_to_purchase();
                }
            }
        });

        send_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                    send_mail_switch.performClick();
                } else {
                    go_to_purchase();
                }
            }
        });

        // The subscription is checked again here, so a toggle without a subscription leaves
        // "real_time_mode_pro" unchanged.
        realtime_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                    if (isChecked) {
                        editor.putBoolean("real_time_mode_pro", true);
                        editor.commit();
                    } else {
                        editor.putBoolean("real_time_mode_pro", false);
                        editor.commit();
                    }
                }
            }
        });

        // Besides saving the flag, this shows the address row only while mail on detection is
        // turned on.
        send_mail_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (CheckActivity.hasSubscription(SettingsActivity.this)) {
                    if (isChecked) {
                        editor.putBoolean("send_email_on_detection_pro", true);
                        editor.commit();
                        email_address_ll.setVisibility(View.VISIBLE);
                    } else {
                        editor.putBoolean("send_email_on_detection_pro", false);
                        editor.commit();
                        email_address_ll.setVisibility(View.GONE);
                    }
                }
            }
        });

        //Email
        boolean sendEmailPro = pref.getBoolean("send_email_on_detection_pro", false);
        // On opening, the address row follows the stored send-mail flag. When nothing is stored
        // yet, the row is hidden.
        if (sendEmailPro) {
            email_address_ll.setVisibility(View.VISIBLE);
        } else {
            email_address_ll.setVisibility(View.GONE);
        }

        // The offset is 0 when the bar is fully expanded and minus the total scroll range when
        // fully collapsed. With a range of 600, an offset of -600 gives 600 - 600 = 0, which
        // selects the collapsed branch. The tag mirrors the drawable so the click handler can tell
        // which icon is shown.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    statusBack.setTag(R.drawable.round_arrow_downward_white_18);
                    uninstallbutton.setVisibility(View.VISIBLE);
                } else {
                    statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                    statusBack.setTag(R.drawable.round_arrow_back_white_18);
                    uninstallbutton.setVisibility(View.GONE);
                }
            }
        });

        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The downward icon means the bar is collapsed, so a tap expands it. The back icon
                // means it is not collapsed, so a tap goes through onBackPressed.
                int tag = (int) statusBack.getTag();
                if (tag == R.drawable.round_arrow_downward_white_18) {
                    appBarLayout.setExpanded(true, true);
                } else if (tag == R.drawable.round_arrow_back_white_18) {
                    onBackPressed();
                }
            }
        });

        // Turns the sphere from 0 to 360 degrees forever. The linear interpolator keeps the speed
        // constant, so repeats join without visible easing.
        objectAnimator = ObjectAnimator.ofFloat(sphere, View.ROTATION, 0, 360);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            // Swapping the duration only on repeat keeps the sphere's angle continuous when the
            // speed changes.
            @Override
            public void onAnimationRepeat(Animator animator) {
                if (changeAnimation) {
                    changeAnimation = false;
                    objectAnimator.setDuration(animationDuration);
                }
                super.onAnimationRepeat(animator);
            }
        });
        // Started here; the button_on check below then resumes or pauses it.
        objectAnimator.start();

        // These rows forward taps to their own spinner or switch, making the whole row a touch
        // target.
        detection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detectionmodespinner.performClick();
            }
        });

        maxattempt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failedcountspinner.performClick();
            }
        });

        attempt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureimageforallattemptswitch.performClick();
            }
        });

        device_admin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                device_admin_switch.performClick();
            }
        });

        // Device admin access is removed first, since Android will not uninstall an app whose
        // admin is active. The ACTION_DELETE intent with a "package:" URI then opens the system
        // uninstall prompt for this app.
        uninstallbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentName deviceAdmin = new ComponentName(SettingsActivity.this, MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.removeActiveAdmin(deviceAdmin);
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:"+getApplicationContext().getPackageName()));
                startActivity(intent);
            }
        });
        // When button_on is not stored it reads as false, giving a paused sphere and red theme.
        // True gives a running sphere and green theme. The status bar colour call needs API 21 or
        // later, which both version branches require.
        boolean buttonOn = pref.getBoolean("button_on", false);
        if (buttonOn) {
            objectAnimator.resume();
            status_background_1.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            status_background_2.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.accentGreen));
            statusBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accentGreen)));
            statusShadow.setBackgroundResource(R.drawable.shadow_safe);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.accentGreen));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.accentGreen));
            }
        } else {
            objectAnimator.pause();
            status_background_1.setBackgroundColor(getResources().getColor(R.color.accentRed));
            status_background_2.setBackgroundColor(getResources().getColor(R.color.accentRed));
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.accentRed));
            statusBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accentRed)));
            statusShadow.setBackgroundResource(R.drawable.shadow_threat);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.accentRed));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.accentRed));
            }
        }

        // Defaults to true. The max-attempt row is shown only when capture is not taken on every
        // attempt, since the count matters only then.
        boolean allattemptcapture = pref.getBoolean("allattemptcapture", true);
        captureimageforallattemptswitch.setChecked(allattemptcapture);
        if (allattemptcapture) {
            max_attempt_linear_layout.setVisibility(View.GONE);
        } else {
            max_attempt_linear_layout.setVisibility(View.VISIBLE);
        }
        captureimageforallattemptswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("allattemptcapture", true);
                    editor.commit();
                    max_attempt_linear_layout.setVisibility(View.GONE);
                } else {
                    editor.putBoolean("allattemptcapture", false);
                    editor.commit();
                    max_attempt_linear_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The stored mode is restored by value; with nothing stored "INTERACTION" is looked up,
        // giving index 2.
        ArrayAdapter<String> detectionmodeadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, detectionNames);
        detectionmodeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detectionmodespinner.setAdapter(detectionmodeadapter);
        int detectionspinnerpos = detectionmodeadapter.getPosition(pref.getString("detectionmode", "INTERACTION"));
        detectionmodespinner.setSelection(detectionspinnerpos);
        detectionmodespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // FAIL is accepted only while "deviceadmin" is true. Otherwise the spinner is
                // moved to index 2 and a toast explains why, and the INTERACTION branch then
                // stores that mode when its selection arrives. SUCCESS and INTERACTION are always
                // stored, each with its own description text.
                String val = parent.getItemAtPosition(position).toString();
                if (val.equals("FAIL")) {
                    if (pref.getBoolean("deviceadmin", false)) {
                        detectiondescription.setText(R.string.detect_selectiontext1);
                        editor.putString("detectionmode", val);
                        editor.commit();
                    } else {
                        detectionmodespinner.setSelection(2);
                        Toast.makeText(SettingsActivity.this, "You must enable administrator access to use FAIL mode.", Toast.LENGTH_SHORT).show();
                    }
                } else if (val.equals("SUCCESS")) {
                    detectiondescription.setText(R.string.detect_selectiontext2);
                    editor.putString("detectionmode", val);
                    editor.commit();
                } else if (val.equals("INTERACTION")) {
                    detectiondescription.setText(R.string.detect_selectiontext3);
                    editor.putString("detectionmode", val);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The switch starts from the stored flag, and a tap toggles it before this listener runs.
        device_admin_switch.setChecked(pref.getBoolean("deviceadmin", false));
        device_admin_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If admin is stored as on, detection is first put back to INTERACTION, because
                // FAIL needs admin, and then the admin is removed. If off, the switch is reset to
                // the stored value and the dialog is shown, so the switch turns on only once the
                // flag reads true, as onResume rechecks.
                if (pref.getBoolean("deviceadmin", false)) {
                    int detectionspinnerpos = detectionmodeadapter.getPosition("INTERACTION");
                    detectionmodespinner.setSelection(detectionspinnerpos);
                    ComponentName deviceAdmin = new ComponentName(SettingsActivity.this, MyDeviceAdminReceiver.class);
                    DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    dpm.removeActiveAdmin(deviceAdmin);
                } else {
                    device_admin_switch.setChecked(pref.getBoolean("deviceadmin", false));
                    showDialog();
                }
            }
        });

        // Restores the stored count with a default of 1 at index 0. The listener turns the item
        // text back into an int, so choosing "3" stores 3.
        ArrayAdapter<Integer> failedcountadapter = new ArrayAdapter<Integer>(this, R.layout.spinner_item, failedcountarr);
        failedcountadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        failedcountspinner.setAdapter(failedcountadapter);
        int failedcountpos = failedcountadapter.getPosition(pref.getInt("maxfailedattemptcount", 1));
        failedcountspinner.setSelection(failedcountpos);
        failedcountspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String val = parent.getItemAtPosition(position).toString();
                Integer num = Integer.parseInt(val);
                editor.putInt("maxfailedattemptcount", num);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> imagecountadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, imagecountarr);
        imagecountadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        imagecount_spinner.setAdapter(imagecountadapter);
        // Defaults to "10", the free choice at index 0.
        String val = pref.getString("imagecount", "10");
        if (val.equals("unlimited")) {
            // "unlimited" is the last entry, index 3, in imagecountarr.
            imagecount_spinner.setSelection(3);
            memorymanagement_textview.setText("Save " + imagecountarr[3] + " captured intruders.");
        } else {
            // Looks the stored string up by value; a stored "20" gives index 1 and the text "Save
            // 20 captured intruders."
            int imagecountspinnerpos = imagecountadapter.getPosition(pref.getString("imagecount", "10"));
            imagecount_spinner.setSelection(imagecountspinnerpos);
            memorymanagement_textview.setText("Save " + imagecountarr[imagecountspinnerpos] + " captured intruders.");
        }
        imagecount_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 ("unlimited") and positions 1 and 2 need a subscription; only
                // position 0 saves freely. A refused choice snaps the spinner back to 0 and opens
                // the purchase screen, and the selection at 0 then stores "10".
                if (position == 3) {
                    if (CheckActivity.hasSubscription(getApplicationContext())) {
                        editor.putString("imagecount", "unlimited");
                        editor.commit();
                    } else {
                        imagecount_spinner.setSelection(0);
                        go_to_purchase();
                    }
                } else {
                    String val = imagecount_spinner.getItemAtPosition(position).toString();
                    if (position == 0) {
                        editor.putString("imagecount", val);
                        editor.commit();
                    } else {
                        if (CheckActivity.hasSubscription(getApplicationContext())) {
                            editor.putString("imagecount", val);
                            editor.commit();
                        } else {
                            imagecount_spinner.setSelection(0);
                            go_to_purchase();
                        }
                    }
                }
                // Uses the tapped position, so after a refused choice the text is refreshed again
                // when the selection at 0 arrives.
                memorymanagement_textview.setText("Save " + imagecountarr[position] + " captured intruders.");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Runs when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        // The rotation repeats forever, so it is cancelled here or it outlives the screen.
        objectAnimator.cancel();
        super.onDestroy();
    }

    /**
     * A lifted bar is expanded instead of leaving the screen; the null check lets the call work
     * before the views are bound.
     */
    @Override
    public void onBackPressed() {
        if (appBarLayout == null || !appBarLayout.isLifted()) {
            super.onBackPressed();
        } else {
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Reloads the admin flag on return, for example from the system admin screen opened by the
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        device_admin_switch.setChecked(pref.getBoolean("deviceadmin", false));
    }


    /**
     * Cancel has no handler and only closes the dialog. Enable opens the system screen where the
     * user grants admin rights to MyDeviceAdminReceiver.
     */
    public void showDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("Enable Device Administrator")
                .setMessage("Please enable device admin access for Intruder Capture to detect intruders with more accuracy.\n\nNotice: They have to be removed again in the settings if you want to uninstall Intruder Capture.")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This asks the system to activate this app's device administrator,
                        // where the user grants access.
                        startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(SettingsActivity.this, MyDeviceAdminReceiver.class)));
                    }
                }).show();
    }

    /**
     * Opens ActivityInApp on top of this screen, which stays underneath in the back stack.
     */
    void go_to_purchase() {
        Intent intent = new Intent(this, ActivityInApp.class);
        startActivity(intent);
    }
}
