/*
 * Lets the user pick a delivery address, either the current device location or one of their saved
 * addresses, then reports the choice to the rest of the app and closes. initView builds the list
 * and registers on the EventBus. initData shows the last known address, starts a location request
 * and, for a logged-in user, asks the presenter for the saved list. Results come back through the
 * view callbacks and through EventBus events. Either kind of pick stores a type on the application
 * object, posts SELECT_ADDRESS_SUCCESS with an ADDRESS_TYPE param and finishes.
 */
package com.zalvania.toutime.business.receive_address.select;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SelectReceiveAddressAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.receive_address.add_edit.AddEditReceiveAddressActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectReceiveAddressActivity extends BaseActivity<SelectReceiveAddressPresenter> implements SelectReceiveAddressView, EasyPermissions.PermissionCallbacks {

    private ListView lvLocation;
    /**
     * Item clicks read the entity back from this adapter's own list by position, so the list must
     * be given to it through notifyDataSetChanged(List) for positions to match.
     */
    private SelectReceiveAddressAdapter selectReceiveAddressAdapter;
    private TextView tvReLocation, tvAddress;
    private LinearLayout llAddressList;
    /**
     * The icon and the progress bar below are always toggled as a pair. The bar shows while a
     * location request is pending, and the icon shows otherwise.
     */
    private ImageView ivReLocation;
    private ProgressBar pbReLocation;

    /**
     * A plain intent with no extras is enough, because the screen reads everything it needs from
     * the app-wide location and user singletons.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SelectReceiveAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_receive_address);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        ivReLocation = (ImageView) findViewById(R.id.ivReLocation);
        pbReLocation = (ProgressBar) findViewById(R.id.pbReLocation);
        tvReLocation = (TextView) findViewById(R.id.tvReLocation);
        lvLocation = (ListView) findViewById(R.id.lvLocation);
        llAddressList = (LinearLayout) findViewById(R.id.llAddressList);
        selectReceiveAddressAdapter = new SelectReceiveAddressAdapter(this);
        lvLocation.setAdapter(selectReceiveAddressAdapter);
        lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 2 together with the chosen entity is stored before the event is posted, so
                // anything handling SELECT_ADDRESS_SUCCESS already finds the selection on the app
                // object.
                BaseApp.getBaseApp().setReceiveAddressType(2);
                BaseApp.getBaseApp().setCurrentSelectReceiveAddress(selectReceiveAddressAdapter.getReceiveAddressEntities().get(position));
                EventEntity resultEntity = new EventEntity(EventEntity.SELECT_ADDRESS_SUCCESS);
                resultEntity.putParam("ADDRESS_TYPE", EventEntity.PARAM_SELECT_ADDRESS_SUCCESS.TYPE_NET);
                EventBus.getDefault().post(resultEntity);
                finish();
            }
        });
        // Paired with the unregister in onDestroy. Without it, onEventMainThread would receive no
        // permission, add-address or location events.
        EventBus.getDefault().register(this);
        batchSetOnClickListener(new View[]{tvReLocation, tvAddress});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("选择收货地址");
        // The right-hand title text arrives in onClick as tvTitleRight and opens the add-address
        // screen.
        setTitleRightByTextColor("新增地址", getResources().getColor(R.color.black));
    }

    @Override
    protected void initData() {
        // Shows a placeholder until a location has been resolved at least once; otherwise the
        // cached address is shown while the fresh request runs.
        if (BDLocationEntity.getInstance().getAddress() == null) {
            tvAddress.setText("暂无定位信息");
        } else {
            tvAddress.setText(BDLocationEntity.getInstance().getAddress());
        }
        requestLocation();
        // With no logged-in user, the saved-address section stays hidden and no list request is
        // made, since the presenter takes the user id from UserInfoEntity.
        if (UserInfoEntity.getUserInfo() == null) {
            llAddressList.setVisibility(View.GONE);
        } else {
            getPresenter().findUserReceiveInfoList(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the system settings page asks for the
        // permission again.
        PermissionUtil.requestLocationPermission(this);
    }

    @Override
    public void findUserReceiveInfoListSuccess(List<ReceiveAddressEntity> receiveAddressEntities) {
        // The section is only made visible for a non-empty result. An empty list leaves the
        // visibility unchanged, but the adapter still receives it.
        if (receiveAddressEntities.size() > 0) {
            llAddressList.setVisibility(View.VISIBLE);
        }
        selectReceiveAddressAdapter.notifyDataSetChanged(receiveAddressEntities);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitleRight:
                // Adding an address needs a logged-in user; otherwise a login prompt is shown and
                // nothing opens.
                if (UserInfoEntity.getUserInfo() == null) {
                    Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An ADD_LOCATION_SUCCESS event reloads the saved list, which keeps this screen
                // current after an address is added.
                AddEditReceiveAddressActivity.startThisActivityForAdd(this);
                break;
            case R.id.tvAddress:
                // Type 1 with TYPE_LOCATION selects the located address. Unlike the list path, no
                // entity is stored here, only the type.
                BaseApp.getBaseApp().setReceiveAddressType(1);
                EventEntity resultEntity = new EventEntity(EventEntity.SELECT_ADDRESS_SUCCESS);
                resultEntity.putParam("ADDRESS_TYPE", EventEntity.PARAM_SELECT_ADDRESS_SUCCESS.TYPE_LOCATION);
                EventBus.getDefault().post(resultEntity);
                finish();
                break;
            case R.id.tvReLocation:
                requestLocation();
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Note that
     * LOCATION_PERMISSION_SUCCESS starts a request without showing the progress bar, unlike
     * requestLocation.
     */
    public void onEventMainThread(EventEntity resultEntity) {
        switch (resultEntity.getEventId()) {
            case EventEntity.LOCATION_PERMISSION_SUCCESS:
                getPresenter().getLocationInfo(this);
                break;
            case EventEntity.ADD_LOCATION_SUCCESS:
                getPresenter().findUserReceiveInfoList(this);
                break;
            // Updates the text from the location singleton, the same way the presenter's listener
            // does.
            case EventEntity.LOOPER_LOCATION_SUCCESS:
                locationSuccess();
                break;
        }
    }

    /**
     * The request is asynchronous. The bar stays visible until locationSuccess or a permission
     * denial swaps the icon back.
     */
    public void requestLocation() {
        getPresenter().getLocationInfo(this);
        pbReLocation.setVisibility(View.VISIBLE);
        ivReLocation.setVisibility(View.GONE);
    }

    @Override
    public void locationSuccess() {
        // Reads the address from BDLocationEntity, not from the listener's argument, so it relies
        // on that singleton already holding the new address when this runs.
        tvAddress.setText(BDLocationEntity.getInstance().getAddress());
        pbReLocation.setVisibility(View.GONE);
        ivReLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, final List<String> perms) {
        // Only request code 124 is handled; for any other code the location row is left as it is.
        if (requestCode == 124) {
            CustomDialog permissDialog = new CustomDialog(this);
            // Not cancelable, so the dialog closes only through the settings or cancel choice.
            permissDialog.setCancelable(false);
            permissDialog.permissDialog("定位", new CustomDialog.DialogEventCallback() {
                @Override
                public void onSure() {
                    // Opens this app's system details page, where its permissions can be switched
                    // on.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(SelectReceiveAddressActivity.this, "请点击“设置”-“权限管理”-打开所需权限", Toast.LENGTH_SHORT).show();
                    // Broadcasts the failure for other listeners; onEventMainThread here has no
                    // case for it.
                    EventBus.getDefault().post(new EventEntity(EventEntity.LOCATION_PERMISSION_FAILURE));
                }
            });
            // Resets the location row at once, since no location result will arrive to do it.
            tvAddress.setText("暂无定位信息");
            pbReLocation.setVisibility(View.GONE);
            ivReLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
