/*
 * Shows a full-screen cross-promotion image decoded from the file path in the "file" extra, with a
 * Close button pinned to the top-right corner. Show success is reported to TGSDKADTgcpad once the
 * view is set. Tapping the image, pressing Close and pressing back all end in close, which reports
 * whether the ad was clicked and then finishes.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The cross-promotion screen that TGSDKADTgcpad opens: the ad image over the whole screen, and a
 * Close button. Tapping the image opens the promoted app's link.
 */
public class TGCPADActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout layout = new FrameLayout(this);

		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// decodeFile returns null for a missing or undecodable file, which leaves the image view
		// empty.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("file")));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the "link" extra with whatever app handles ACTION_VIEW, then closes as a
				// click.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("link"))));
				close(true);
			}
		});
		layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(false);
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		setContentView(layout);
		TGSDKADTgcpad.onTGCPADActivityShowSuccess();
	}

	@Override
	public void onBackPressed() {
		close(false);
	}

	private void close(boolean clicked) {
		// This is the single exit path; clicked is true only from the image tap.
		TGSDKADTgcpad.returnToTGSDKADTgcpad(clicked);
		finish();
	}
}
