package com.garbeto.captureintruder.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbeto.captureintruder.R;

public class ConfirmPassword extends AppCompatActivity {
    EditText confirm_password_et, security_answer_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);

        confirm_password_et = findViewById(R.id.confirm_password_et);
        security_answer_et = findViewById(R.id.security_answer_et);
        findViewById(R.id.nextButton).setOnClickListener(view -> check());
    }

    private void check() {
        String password = confirm_password_et.getText().toString().trim();
        String answer = security_answer_et.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(answer)) {
            Toast.makeText(this, "All fields are required", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(getIntent().getStringExtra("apppassword"))) {
            confirm_password_et.setError("Passwords do not match");
        } else {
            SharedPreferences.Editor editor = getSharedPreferences("Intrudercappassword", MODE_PRIVATE).edit();
            editor.putString("apppassword", password);
            editor.putString("securityquestion", answer);
            editor.commit();
            Intent intent = new Intent(this, MainHomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
