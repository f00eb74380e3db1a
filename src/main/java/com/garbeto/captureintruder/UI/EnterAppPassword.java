package com.garbeto.captureintruder.UI;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbeto.captureintruder.R;

public class EnterAppPassword extends AppCompatActivity {
    EditText password_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_app_password);

        password_et = findViewById(R.id.password_et);
        findViewById(R.id.unlockButton).setOnClickListener(view -> check());
        findViewById(R.id.forgot_password_tv).setOnClickListener(view -> startActivity(new Intent(this, ResetPassword.class)));
    }

    private void check() {
        String password = password_et.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "please enter your password", Toast.LENGTH_SHORT).show();
        } else if (password.equals(getSharedPreferences("Intrudercappassword", MODE_PRIVATE).getString("apppassword", ""))) {
            Intent intent = new Intent(this, MainHomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            password_et.setError("Wrong password");
        }
    }
}
