// Stand-in for com.auth0.android.lock.LockActivity (Auth0 Lock.Android's sign-in screen; see Lock).
// A local log-in / sign-up form. No identity server is reachable from here, so any e-mail address
// and non-empty password are accepted, and the credentials are made on the device: unsigned JWTs
// ("alg":"none") whose subject is "auth0|" and the first 24 hex digits of the SHA-256 of the
// lower-cased e-mail address (the same user always gets the same subject), with the account's
// domain as issuer, the Lock's audience and scope, the e-mail address and, after sign-up, the
// sign-up fields as claims; they expire after a day.
package com.auth0.android.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.auth0.android.Auth0;
import com.auth0.android.lock.internal.configuration.Options;
import com.auth0.android.lock.internal.configuration.Theme;
import com.auth0.android.lock.utils.CustomField;
import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LockActivity extends Activity {

    private static final long LIFETIME_SECONDS = 24 * 60 * 60;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Lock lock;
    private Options options;
    private boolean signUpMode;

    private TextView modeSwitch;
    private EditText email;
    private EditText password;
    private LinearLayout signUpFields;
    private final List<EditText> customFieldInputs = new ArrayList<EditText>();
    private LinearLayout termsRow;
    private CheckBox acceptTerms;
    private TextView message;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lock = Lock.showing();
        if (lock == null) {
            finish();
            return;
        }
        options = lock.getOptions();
        signUpMode = options.allowSignUp() && (options.initialScreen() == 1 || !options.allowLogIn());
        setContentView(buildForm());
        showMode();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View buildForm() {
        Theme theme = options.getTheme();
        ScrollView scroll = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(form);
        if (theme != null && theme.getBackgroundColor() != null) {
            try {
                scroll.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
            } catch (IllegalArgumentException notAColour) {
                // the default background stays
            }
        }

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(dp(16), dp(16), dp(16), dp(16));
        form.addView(header);
        if (theme != null) {
            header.setBackgroundColor(theme.getHeaderColor());
            if (theme.getHeaderLogo() != 0) {
                ImageView logo = new ImageView(this);
                logo.setImageResource(theme.getHeaderLogo());
                header.addView(logo, new LinearLayout.LayoutParams(dp(64), dp(64)));
            }
            if (!options.hideMainScreenTitle() && theme.getHeaderTitle() != 0) {
                TextView title = new TextView(this);
                title.setText(theme.getHeaderTitle());
                title.setTextColor(theme.getHeaderTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                header.addView(title);
            }
        }

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(24), dp(16), dp(24), dp(24));
        form.addView(body);

        modeSwitch = new TextView(this);
        modeSwitch.setPadding(0, dp(8), 0, dp(8));
        modeSwitch.setGravity(Gravity.END);
        if (theme != null) {
            modeSwitch.setTextColor(theme.getLinkColor());
        }
        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpMode = !signUpMode;
                message.setText(null);
                showMode();
            }
        });
        body.addView(modeSwitch);

        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        body.addView(email);

        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        body.addView(password);

        signUpFields = new LinearLayout(this);
        signUpFields.setOrientation(LinearLayout.VERTICAL);
        for (CustomField field : options.getCustomFields()) {
            EditText input = new EditText(this);
            if (field.getHint() != 0) {
                input.setHint(field.getHint());
            }
            if (field.getIcon() != 0) {
                input.setCompoundDrawablesWithIntrinsicBounds(field.getIcon(), 0, 0, 0);
                input.setCompoundDrawablePadding(dp(8));
            }
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            customFieldInputs.add(input);
            signUpFields.addView(input);
        }
        body.addView(signUpFields);

        termsRow = new LinearLayout(this);
        termsRow.setOrientation(LinearLayout.VERTICAL);
        acceptTerms = new CheckBox(this);
        acceptTerms.setText("I agree to the terms of service and the privacy policy");
        termsRow.addView(acceptTerms);
        addLink(termsRow, "Terms of service", options.getTermsURL(), theme);
        addLink(termsRow, "Privacy policy", options.getPrivacyURL(), theme);
        body.addView(termsRow);

        message = new TextView(this);
        message.setTextColor(Color.rgb(0xC0, 0x20, 0x20));
        message.setPadding(0, dp(8), 0, dp(8));
        body.addView(message);

        submit = new Button(this);
        if (theme != null) {
            if (theme.getButtonBackground() != null) {
                submit.setBackground(theme.getButtonBackground());
            } else {
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(theme.getDarkPrimaryColor()));
                background.addState(new int[0], new ColorDrawable(theme.getPrimaryColor()));
                submit.setBackground(background);
            }
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        body.addView(submit);
        return scroll;
    }

    private void addLink(LinearLayout parent, String label, final String url, Theme theme) {
        if (url == null) {
            return;
        }
        TextView link = new TextView(this);
        link.setText(label);
        link.setPadding(dp(32), dp(4), 0, dp(4));
        if (theme != null) {
            link.setTextColor(theme.getLinkColor());
        }
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        parent.addView(link);
    }

    private void showMode() {
        boolean both = options.allowLogIn() && options.allowSignUp();
        modeSwitch.setVisibility(both ? View.VISIBLE : View.GONE);
        modeSwitch.setText(signUpMode ? "Have an account? Log in" : "New here? Sign up");
        signUpFields.setVisibility(signUpMode ? View.VISIBLE : View.GONE);
        termsRow.setVisibility(signUpMode && (options.showTerms() || options.mustAcceptTerms()) ? View.VISIBLE : View.GONE);
        if (options.useLabeledSubmitButton()) {
            submit.setText(signUpMode ? "Sign up" : "Log in");
        } else {
            submit.setText("\u203A");
            submit.setContentDescription(signUpMode ? "Sign up" : "Log in");
        }
    }

    private void onSubmit() {
        String address = email.getText().toString().trim();
        int at = address.indexOf('@');
        if (at <= 0 || at == address.length() - 1) {
            message.setText("Enter a valid e-mail address");
            return;
        }
        if (password.getText().length() == 0) {
            message.setText("Enter a password");
            return;
        }
        if (!signUpMode) {
            deliver(address, null);
            return;
        }
        if (options.mustAcceptTerms() && !acceptTerms.isChecked()) {
            message.setText("Accept the terms of service and the privacy policy to sign up");
            return;
        }
        Map<String, String> profile = new LinkedHashMap<String, String>();
        List<CustomField> fields = options.getCustomFields();
        for (int i = 0; i < fields.size(); i++) {
            String value = customFieldInputs.get(i).getText().toString().trim();
            if (!value.isEmpty()) {
                profile.put(fields.get(i).getKey(), value);
            }
        }
        if (options.loginAfterSignUp()) {
            deliver(address, profile);
        } else {
            signUpMode = false;
            password.setText(null);
            message.setText("Account created: log in");
            showMode();
        }
    }

    /**
     * In this stub the screen calls the Lock's callback directly as it finishes. In Lock.Android,
     * LockActivity sends its result as a local broadcast, and the receiver registered by the Lock
     * turns that into the callback.
     */
    private void deliver(String address, Map<String, String> profile) {
        AuthenticationCallback callback = lock.getCallback();
        try {
            Credentials credentials = makeCredentials(address, profile);
            finish();
            callback.onAuthentication(credentials);
        } catch (Exception e) {
            finish();
            callback.onError(new LockException("Could not make the credentials", e));
        }
    }

    private Credentials makeCredentials(String address, Map<String, String> profile) throws Exception {
        Auth0 account = options.getAccount();
        long now = System.currentTimeMillis() / 1000;
        String subject = "auth0|" + sha256Hex(address.toLowerCase(Locale.US)).substring(0, 24);

        JSONObject id = new JSONObject();
        id.put("iss", account.getDomainUrl());
        id.put("sub", subject);
        id.put("aud", account.getClientId());
        id.put("email", address);
        id.put("iat", now);
        id.put("exp", now + LIFETIME_SECONDS);
        if (profile != null) {
            for (Map.Entry<String, String> e : profile.entrySet()) {
                id.put(e.getKey(), e.getValue());
            }
        }

        JSONObject access = new JSONObject();
        access.put("iss", account.getDomainUrl());
        access.put("sub", subject);
        JSONArray audience = new JSONArray();
        if (options.getAudience() != null) {
            audience.put(options.getAudience());
        }
        access.put("aud", audience);
        access.put("azp", account.getClientId());
        access.put("scope", options.getScope() != null ? options.getScope() : "openid");
        access.put("iat", now);
        access.put("exp", now + LIFETIME_SECONDS);

        return new Credentials(unsignedJwt(id), unsignedJwt(access), "Bearer", null, LIFETIME_SECONDS);
    }

    private static String unsignedJwt(JSONObject payload) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("alg", "none");
        header.put("typ", "JWT");
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(header.toString().getBytes(UTF8), flags) + "."
                + Base64.encodeToString(payload.toString().getBytes(UTF8), flags) + ".";
    }

    private static String sha256Hex(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : h) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        if (options == null) {
            super.onBackPressed();
            return;
        }
        if (!options.isClosable()) {
            return;
        }
        finish();
        lock.getCallback().onCanceled();
    }
}
