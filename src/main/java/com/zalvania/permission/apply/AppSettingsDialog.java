/*
 * A Builder collects the title, rationale, button labels and request code, and show turns them
 * into a non-cancelable AlertDialog. The positive button opens this app's page in the system
 * settings with startActivityForResult, so the activity receives builder.requestCode in
 * onActivityResult when the user comes back. The negative button only closes the dialog. Fields
 * that are never set stay null or 0 and are passed to AlertDialog unchanged.
 */
package com.zalvania.permission.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被永久拒绝后，引导用户去本应用的系统设置页打开；从设置页返回时以 requestCode 回到 onActivityResult
 */
public class AppSettingsDialog {

	/**
	 * The dialog keeps the builder itself rather than copies of its fields, so builder setters
	 * called after build still affect a later show.
	 */
	private final Builder builder;

	private AppSettingsDialog(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		final Activity activity = builder.activity;
		new AlertDialog.Builder(activity).setTitle(builder.title).setMessage(builder.rationale).setCancelable(false)
				.setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "package" scheme plus this app's package name makes the settings
						// screen open on this app's own details page.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivityForResult(intent, builder.requestCode);
					}
				})
				.setNegativeButton(builder.negativeButton, null).show();
	}

	public static class Builder {
		private final Activity activity;
		private String title;
		private String rationale;
		private String positiveButton;
		private String negativeButton;
		private int requestCode;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setRationale(String rationale) {
			this.rationale = rationale;
			return this;
		}

		public Builder setPositiveButton(String text) {
			this.positiveButton = text;
			return this;
		}

		public Builder setNegativeButton(String text) {
			this.negativeButton = text;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}
