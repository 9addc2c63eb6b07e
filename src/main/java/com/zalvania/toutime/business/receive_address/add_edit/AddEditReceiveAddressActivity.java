/*
 * Shows a form for a delivery address, in add or edit mode chosen by the "type" extra, and passes
 * the entered values to AddEditReceiveAddressPresenter when the user confirms. The map point comes
 * from the stored entity in edit mode, or from a LOCATION_SUCCESS EventBus event received after
 * the address field opens FindAddressActivity. That event also fills the area and detail fields.
 * The screen registers with EventBus in initView and unregisters in onDestroy, so events reach it
 * only while it exists. When the presenter reports success, the screen shows a toast, posts
 * ADD_LOCATION_SUCCESS and closes.
 */
package com.zalvania.toutime.business.receive_address.add_edit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.receive_address.find.FindAddressActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.GetSuggestionAdressEntity;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.entity.UserInfoEntity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AddEditReceiveAddressActivity extends BaseActivity<AddEditReceiveAddressPresenter> implements
        AddEditReceiveAddressView {

    /**
     * Mode values stored in the "type" extra; initData falls back to TYPE_ADD when the extra is
     * absent.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    private EditText etName;
    private EditText etPhone;
    private TextView tvAddress;
    private EditText etDetailAddress;
    /**
     * Coordinates sent with the save request; null until they are set from the edited entity or
     * from a location event.
     */
    private LatLng location;
    private TextView tvMan;
    private TextView tvWoman;

    private int type;

    /**
     * Supplied only in edit mode; its receiveId identifies the record being changed when saving.
     */
    private ReceiveAddressEntity receiveAddressEntity;

    /**
     * 添加新地址跳转
     *
     * @param context
     */
    public static void startThisActivityForAdd(Context context) {
        Intent intent = new Intent(context, AddEditReceiveAddressActivity.class);
        intent.putExtra("type", TYPE_ADD);
        context.startActivity(intent);
    }

    /**
     * 修改收货地址跳转
     *
     * @param context
     * @param receiveAddressEntity
     */
    public static void startThisActivityForEdit(Context context, ReceiveAddressEntity receiveAddressEntity) {
        Intent intent = new Intent(context, AddEditReceiveAddressActivity.class);
        intent.putExtra("type", TYPE_EDIT);
        // The entity travels in the intent as a Serializable and is read back with
        // getSerializableExtra in initData.
        intent.putExtra("receiveAddressEntity", receiveAddressEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_receive_address);
        etName = (EditText) findViewById(R.id.etName);
        tvMan = (TextView) findViewById(R.id.tvMan);
        tvWoman = (TextView) findViewById(R.id.tvWoman);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etDetailAddress = (EditText) findViewById(R.id.etDetailLocation);

        // Registering here lets onEventMainThread receive the picked place; onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
        // All four views route their clicks to onClick below.
        batchSetOnClickListener(R.id.tvMan, R.id.tvWoman, R.id.tvAddress, R.id.btnConfirm);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", TYPE_ADD);
        receiveAddressEntity = (ReceiveAddressEntity) getIntent().getSerializableExtra("receiveAddressEntity");

        if (type == TYPE_ADD) {
            setTitleName("添加新地址");
        } else if (type == TYPE_EDIT) {
            setTitleName("修改收货地址");
        }

        // Man is the default sex; edit mode replaces it below with the stored value.
        tvMan.setSelected(true);

        if (type == TYPE_EDIT) {
            etName.setText(receiveAddressEntity.receiveMan);
            etPhone.setText(receiveAddressEntity.receivePhone);
            tvAddress.setText(receiveAddressEntity.receiveArea);
            etDetailAddress.setText(receiveAddressEntity.receiveAddress);
            // The stored lat and lng are strings and must parse as decimals, e.g. "31.23" becomes
            // 31.23, to rebuild the point sent on save.
            location = new LatLng(Double.parseDouble(receiveAddressEntity.lat), Double.parseDouble(receiveAddressEntity.lng));
            // Sex 1 selects man; any other stored value selects woman.
            if (receiveAddressEntity.receivePeopleSex == 1) {
                tvMan.setSelected(true);
                tvWoman.setSelected(false);
            } else {
                tvMan.setSelected(false);
                tvWoman.setSelected(true);
            }
        }

        // Default the phone to the account only when not editing an existing address
        if (type != TYPE_EDIT) {
            etPhone.setText(UserInfoEntity.getUserInfo().userAccount);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventEntity, and only
     * LOCATION_SUCCESS is handled. Its "POI_INFO" entry may be either a map PoiInfo or a keyword
     * suggestion entity. Both branches replace the coordinates and overwrite the area and detail
     * fields, so the latest pick wins. A value of any other type leaves the form unchanged.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.LOCATION_SUCCESS:
                HashMap<String, Object> map = eventEntity.getParamMap();

                if (map.get("POI_INFO") instanceof PoiInfo) {
                    PoiInfo poiInfo = (PoiInfo) map.get("POI_INFO");
                    location = poiInfo.location;
                    tvAddress.setText(poiInfo.name);
                    etDetailAddress.setText(poiInfo.address);
                } else if (map.get("POI_INFO") instanceof GetSuggestionAdressEntity) {
                    GetSuggestionAdressEntity getSuggestionAdressEntity = (GetSuggestionAdressEntity) map.get("POI_INFO");
                    location = getSuggestionAdressEntity.mLatLng;
                    tvAddress.setText(getSuggestionAdressEntity.key);
                    etDetailAddress.setText(getSuggestionAdressEntity.address);
                }

                break;
        }
    }

    @Override
    public void changeUserReceiveInfoSuccess() {
        Toast.makeText(AddEditReceiveAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        // Posting ADD_LOCATION_SUCCESS lets other subscribers react to the saved address before
        // this screen finishes.
        EventBus.getDefault().post(new EventEntity(EventEntity.ADD_LOCATION_SUCCESS));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:

                // The presenter checks the trimmed fields and shows a toast instead of sending
                // when one is empty. Sex is sent as "1" when man is selected and "2" otherwise;
                // receiveId becomes a string by concatenation.
                if (type == TYPE_EDIT) {
                    getPresenter().editUserReceiveInfo(
                            this,
                            location,
                            receiveAddressEntity.receiveId + "",
                            etPhone.getText().toString().trim(),
                            etName.getText().toString().trim(),
                            etDetailAddress.getText().toString().trim(),
                            tvAddress.getText().toString().trim(),
                            tvMan.isSelected() ? "1" : "2"
                    );
                } else if (type == TYPE_ADD) {
                    getPresenter().addUserReceiveInfo(
                            this,
                            location,
                            etPhone.getText().toString().trim(),
                            etName.getText().toString().trim(),
                            etDetailAddress.getText().toString().trim(),
                            tvAddress.getText().toString().trim(),
                            tvMan.isSelected() ? "1" : "2"
                    );
                }

                break;
            // Man and woman act as a two-way toggle: selecting one clears the other.
            case R.id.tvMan:
                tvMan.setSelected(true);
                tvWoman.setSelected(false);
                break;
            case R.id.tvWoman:
                tvMan.setSelected(false);
                tvWoman.setSelected(true);
                break;
            case R.id.tvAddress:
                // This starts the picker without asking for a result, so only the LOCATION_SUCCESS
                // event handled above fills the form.
                FindAddressActivity.startThisActivity(AddEditReceiveAddressActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
