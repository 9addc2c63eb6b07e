/*
 * Host callbacks for a configuration fragment: opening a friction dialog, reporting friction
 * changes and launching activities.
 */
package old.project.activity;

import android.content.Intent;

public interface ConfigurationFragmentCallbacks {

	void openDialog(float friction);

	void onFrictionChanged(float friction);

	void openActivity(Intent intent);

}
