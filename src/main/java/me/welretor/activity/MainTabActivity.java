package me.welretor.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * AppCompat host of the app's fragments; whoever starts it adds them to android.R.id.content.
 */
public class MainTabActivity extends AppCompatActivity {
}
