/*
 * Keeps one fragment in the container at a time and swaps it by replacement on each button tap.
 * The shayari list is built with "0" for all shayari and "1" for the favourites. onCreate wires
 * all three buttons to onClick and shows the full list only on a fresh start.
 */
package com.evrarex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.evrarex.R;
import com.evrarex.fragment.AboutUsFragment;
import com.evrarex.fragment.ShayriListFragment;

/**
 * Hosts the main screens in one container: all shayari when it opens, the favourites and About Us,
 * switched by the three buttons above it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private Button btnShayri, btnFavourite, btnAboutUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btnShayri = (Button) findViewById(R.id.btnShayri);
		btnFavourite = (Button) findViewById(R.id.btnFavourite);
		btnAboutUs = (Button) findViewById(R.id.btnAboutUs);
		btnShayri.setOnClickListener(this);
		btnFavourite.setOnClickListener(this);
		btnAboutUs.setOnClickListener(this);

		// A non-null bundle means the activity is being rebuilt and the fragment manager restores
		// the fragment that was showing. Adding a list here as well would replace it, so someone
		// on the favourites would be sent back to all shayari.
		if (savedInstanceState == null) {
			showFragment(new ShayriListFragment("0"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnShayri) {
			showFragment(new ShayriListFragment("0"));
		} else if (v == btnFavourite) {
			showFragment(new ShayriListFragment("1"));
		} else if (v == btnAboutUs) {
			showFragment(new AboutUsFragment());
		}
	}

	private void showFragment(Fragment fragment) {
		// replace drops whatever fragment the container holds, so fragments never stack. No
		// back-stack entry is added, so Back does not step through earlier screens.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
