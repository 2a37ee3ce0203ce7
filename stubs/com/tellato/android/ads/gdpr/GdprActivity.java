/*
 * Stand-in for the maker's consent screen (com.tellato.android.ads.gdpr.GdprActivity): a plain
 * question with two answers. Either answer is stored and the screen ends with RESULT_OK.
 */
package com.tellato.android.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;

public class GdprActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("May we use your data to show you ads that suit you?");
        layout.addView(question);
        layout.addView(answer("Yes, show me relevant ads", ConsentStatus.PERSONALIZED));
        layout.addView(answer("No, show me less relevant ads", ConsentStatus.NON_PERSONALIZED));
        setContentView(layout);
    }

    private Button answer(String text, final ConsentStatus consentStatus) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GdprHelper.saveConsentStatus(GdprActivity.this, consentStatus);
                setResult(RESULT_OK);
                finish();
            }
        });
        return button;
    }
}
