/*
 * Takes a target name and, on launch, plays a five-second progress animation whose status text
 * reports the target being flooded and then down.
 */
package com.dratatia.hackertyper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DDOSprep extends AppCompatActivity {

    private EditText targetField;
    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddosprep);
        targetField = findViewById(R.id.ddostarget);
        progressBar = findViewById(R.id.ddosprogress);
        statusText = findViewById(R.id.ddosstatus);
    }

    // A simulated flood: nothing is sent on any network.
    public void launch(View view) {
        // Surrounding spaces are dropped, so a blank entry counts as empty and only gets the
        // toast.
        final String target = targetField.getText().toString().trim();
        if (target.isEmpty()) {
            Toast.makeText(this, "Enter a target first!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The animator counts from 0 to 100 over 5000 ms, and each frame's value is used directly
        // as the bar's progress and the percent in the status text.
        ValueAnimator flood = ValueAnimator.ofInt(0, 100);
        flood.setDuration(5000);
        flood.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                progressBar.setProgress(percent);
                statusText.setText("Flooding " + target + "... " + percent + "%");
            }
        });
        // onAnimationEnd runs after the last update, so the final message replaces the 100% line.
        flood.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                statusText.setText(target + " is down!");
            }
        });
        flood.start();
    }
}
