package com.priredor.grrapp;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.LicensesDialog;
import app.ui.listeners.AcknowledgmentsClickListener;
import app.ui.listeners.PrivacyPolicyClickListener;
import app.ui.listeners.ReturnHomeClickListener;
import app.ui.listeners.TermsClickListener;

public class AboutActivity extends AppCompatActivity {

  @SuppressLint("SetTextI18n")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    final Toolbar toolbar = findViewById(R.id.tool_bar);
    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
    // The title is the localized about string with the app name appended, set before the toolbar
    // becomes the action bar.
    toolbar.setTitle(getString(R.string.about) + " Grr App");
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new ReturnHomeClickListener(this));

    TextView tv = findViewById(R.id.version);
    tv.setText("\u00a9 Grr App 2.4");
    TextView tv_www = findViewById(R.id.www);
    // LinkMovementMethod lets link spans in this text react to taps; without it, links would
    // display but do nothing.
    tv_www.setMovementMethod(LinkMovementMethod.getInstance());

    TextView privacy = findViewById(R.id.privacy);
    privacy.setOnClickListener(new PrivacyPolicyClickListener(AboutActivity.this));

    TextView terms = findViewById(R.id.terms);
    terms.setOnClickListener(new TermsClickListener(AboutActivity.this));

    TextView ack = findViewById(R.id.ack);
    ack.setOnClickListener(new AcknowledgmentsClickListener(AboutActivity.this));

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == R.id.code) {
      FragmentManager fm = getFragmentManager();

      FragmentTransaction ft = fm.beginTransaction();
      // Removing any dialog already under the same tag in this transaction means repeated taps
      // leave a single licenses dialog instead of stacking copies.
      Fragment prev = fm.findFragmentByTag("dialog_licenses");
      if (prev != null) {
        ft.remove(prev);
      }
      // With the transaction on the back stack, Back pops it and so closes the dialog.
      ft.addToBackStack(null);

      LicensesDialog licensesDialog = new LicensesDialog();
      licensesDialog.show(ft, "dialog_licenses");

    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_about, menu);
    // Returning true is what makes the inflated menu appear.
    return true;
  }


}
