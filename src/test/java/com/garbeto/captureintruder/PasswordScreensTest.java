/*
 * Drives the five password screens through Robolectric: each test starts one activity with the
 * TestSupport helpers, types into its fields, clicks its buttons, then checks the toast, the field
 * error, the values stored under "Intrudercappassword" and which activity was launched next. Tests
 * that need a stored password or security answer commit it before starting the screen that reads
 * it.
 */
package com.garbeto.captureintruder;

import static com.garbeto.captureintruder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garbeto.captureintruder.UI.ConfirmPassword;
import com.garbeto.captureintruder.UI.EnterAppPassword;
import com.garbeto.captureintruder.UI.MainHomePage;
import com.garbeto.captureintruder.UI.ResetPassword;
import com.garbeto.captureintruder.UI.SetNewPassword;
import com.garbeto.captureintruder.UI.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Returns the error set on an EditText; the tests read non-null as "this input was rejected"
     * and never check the text itself.
     */
    private static CharSequence error(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void startButtonWaitsForBothCheckBoxes() {
        StartScreen screen = start(StartScreen.class);
        // Both agreement boxes must be checked: after only the first, the button is still
        // disabled.
        assertFalse(screen.findViewById(R.id.startButton).isEnabled());
        click(screen, R.id.checkbox1_agree);
        assertFalse(screen.findViewById(R.id.startButton).isEnabled());
        click(screen, R.id.checkbox2_agree);
        assertTrue(screen.findViewById(R.id.startButton).isEnabled());
        click(screen, R.id.startButton);
        assertEquals(SetNewPassword.class.getName(), nextActivity(screen));
    }

    @Test
    public void newPasswordNeedsFourCharacters() {
        SetNewPassword screen = start(SetNewPassword.class);
        // An empty field gives a toast rather than a field error, while "123" below gives a field
        // error and no navigation.
        click(screen, R.id.nextButton);
        assertEquals("please enter new password", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_password_et, "123");
        click(screen, R.id.nextButton);
        assertNotNull(error(screen, R.id.new_password_et));
        assertNull(nextActivity(screen));
        type(screen, R.id.new_password_et, "1234");
        click(screen, R.id.nextButton);
        // Reads the intent directly instead of using nextActivity, because the entered password
        // travels to ConfirmPassword as the "apppassword" extra.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("apppassword"));
    }

    @Test
    public void confirmationStoresPasswordAndSecurityAnswer() {
        // The extra stands in for what SetNewPassword sends, and is the value the confirmation is
        // compared with.
        ConfirmPassword screen = start(ConfirmPassword.class,
                new Intent(context(), ConfirmPassword.class).putExtra("apppassword", "1234"));
        type(screen, R.id.confirm_password_et, "1234");
        // The passwords match, but the security answer is still empty, so the screen only toasts.
        click(screen, R.id.nextButton);
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        // The padded " Smith " is stored as "Smith" below, so the screen trims the answer before
        // saving.
        type(screen, R.id.security_answer_et, " Smith ");
        type(screen, R.id.confirm_password_et, "1235");
        click(screen, R.id.nextButton);
        assertNotNull(error(screen, R.id.confirm_password_et));
        assertNull(nextActivity(screen));

        type(screen, R.id.confirm_password_et, "1234");
        click(screen, R.id.nextButton);
        SharedPreferences pref = prefs("Intrudercappassword");
        assertEquals("1234", pref.getString("apppassword", null));
        assertEquals("Smith", pref.getString("securityquestion", null));
        assertEquals(MainHomePage.class.getName(), nextActivity(screen));
    }

    @Test
    public void storedPasswordUnlocksTheApp() {
        // Committed before the screen starts so the stored password is already there when the
        // screen checks the entry.
        prefs("Intrudercappassword").edit().putString("apppassword", "1234").commit();
        EnterAppPassword screen = start(EnterAppPassword.class);
        click(screen, R.id.unlockButton);
        assertEquals("please enter your password", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.password_et, "4321");
        click(screen, R.id.unlockButton);
        assertNotNull(error(screen, R.id.password_et));
        assertNull(nextActivity(screen));
        // The forgot-password link launches ResetPassword; nextActivity has taken that intent, so
        // the check below sees only the unlock.
        click(screen, R.id.forgot_password_tv);
        assertEquals(ResetPassword.class.getName(), nextActivity(screen));
        type(screen, R.id.password_et, "1234");
        click(screen, R.id.unlockButton);
        assertEquals(MainHomePage.class.getName(), nextActivity(screen));
    }

    @Test
    public void resetNeedsTheSecurityAnswerAndFourCharacters() {
        prefs("Intrudercappassword").edit().putString("apppassword", "1234").putString("securityquestion", "Smith").commit();
        ResetPassword screen = start(ResetPassword.class);
        click(screen, R.id.resetpasswordButton);
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        // "5678" is long enough, so only the wrong answer can cause this toast.
        type(screen, R.id.maiden_name_et, "Jones");
        type(screen, R.id.reset_password_et, "5678");
        click(screen, R.id.resetpasswordButton);
        assertEquals("Wrong answer to your security question", ShadowToast.getTextOfLatestToast());
        // Lowercase "smith" passes against the stored "Smith", so the answer check ignores case;
        // the three-character password then fails the length rule.
        type(screen, R.id.maiden_name_et, "smith");
        type(screen, R.id.reset_password_et, "567");
        click(screen, R.id.resetpasswordButton);
        assertNotNull(error(screen, R.id.reset_password_et));
        assertNull(nextActivity(screen));

        type(screen, R.id.reset_password_et, "5678");
        click(screen, R.id.resetpasswordButton);
        // The reset overwrites the stored password.
        assertEquals("5678", prefs("Intrudercappassword").getString("apppassword", null));
        assertEquals(MainHomePage.class.getName(), nextActivity(screen));
    }
}
