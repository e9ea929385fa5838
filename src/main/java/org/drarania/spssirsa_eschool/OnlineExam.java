package org.drarania.spssirsa_eschool;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class OnlineExam extends AppCompatActivity {
}
